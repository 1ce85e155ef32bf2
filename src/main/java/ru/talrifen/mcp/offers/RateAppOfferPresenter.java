/*
 * Shows the rate-the-app offer by starting ReviewApplicationActivity from the given activity; its
 * offer code is 0.
 */
package ru.talrifen.mcp.offers;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.ui.activity.ReviewApplicationActivity;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

/**
 * Offers to rate the app.
 */
public class RateAppOfferPresenter implements OfferPresenter {

    @Override
    public void show(@NonNull McpBaseActivity activity) {
        ReviewApplicationActivity.start(activity);
    }

    @Override
    public int getCodeOffer() {
        return 0;
    }
}

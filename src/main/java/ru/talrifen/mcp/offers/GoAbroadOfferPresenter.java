/*
 * Opens the go-abroad offer screen with a plain startActivity, so no result comes back to the
 * calling activity.
 */
package ru.talrifen.mcp.offers;

import android.content.Intent;
import android.support.annotation.NonNull;

import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

public class GoAbroadOfferPresenter implements OfferPresenter {
    @Override
    public void show(@NonNull McpBaseActivity activity) {
        Intent intent = OfferGoAbroadActivity.getStartIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public int getCodeOffer() {
        return 0;
    }
}

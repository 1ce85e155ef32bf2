package ru.talrifen.mcp.offers;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.ui.activity.SignUpActivity;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

/**
 * Offers the sign-up that subscribes the user to new fines of the document just added.
 */
public class SubscriptionNewPenaltiesOffer implements OfferPresenter {

    /**
     * Starts sign-up with the subscription source, not the save-card one; getCodeOffer likewise
     * returns 0.
     */
    @Override
    public void show(@NonNull McpBaseActivity activity) {
        SignUpActivity.startForResult(activity, SignUpActivity.SIGN_UP_FROM_SUBSCRIPTION);
    }

    @Override
    public int getCodeOffer() {
        return 0;
    }
}

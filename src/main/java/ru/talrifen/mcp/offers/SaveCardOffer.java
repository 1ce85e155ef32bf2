package ru.talrifen.mcp.offers;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.ui.activity.SignUpActivity;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

/**
 * Offers the sign-up that lets the user save the card just paid with.
 */
public class SaveCardOffer implements OfferPresenter {

    /**
     * Starts sign-up with the save-card source; getCodeOffer returns 0, like the other presenters
     * shown.
     */
    @Override
    public void show(@NonNull McpBaseActivity activity) {
        SignUpActivity.startForResult(activity, SignUpActivity.SIGN_UP_FROM_SAVE_CARD);
    }

    @Override
    public int getCodeOffer() {
        return 0;
    }
}

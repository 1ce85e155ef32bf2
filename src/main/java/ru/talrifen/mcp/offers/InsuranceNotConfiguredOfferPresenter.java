/*
 * Opens the generic buy-insurance offer, with no stored insurance or type, and starts it for
 * result with request code 1.
 */
package ru.talrifen.mcp.offers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

public class InsuranceNotConfiguredOfferPresenter implements OfferPresenter {
    @Override
    public void show(@NonNull McpBaseActivity activity) {
        Intent intent = getIntentInsuranceOfferNotConfigured(activity, 1);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public int getCodeOffer() {
        // 2235 + 2 gives 2237, keeping this code distinct from the configured insurance offer's
        // 2235.
        return InsuranceConfiguredOfferPresenter.DIALOG_INSURANCE + 2;
    }

    @NonNull
    private Intent getIntentInsuranceOfferNotConfigured(Activity context, int requestCode) {
        return OfferBuyInsuranceActivity.getStartIntent(context, requestCode);
    }
}

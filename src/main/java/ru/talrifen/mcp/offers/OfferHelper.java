/*
 * Connects a host activity's callbacks to offer handling. onResume asks OffersManager to check
 * offers for the activity, and onActivityResult reacts to a cancelled result for request code 1.
 * As a McpDialogClickListener it routes dialog buttons to positive and negative handlers, which
 * act only on request code 3523. The host activity has to forward its own callbacks for any of
 * this to run.
 */
package ru.talrifen.mcp.offers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.event.PopupSubsClosedEvent;
import ru.talrifen.mcp.analitics.event.PopupSubsSubmitEvent;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.insurance.InsuranceAdvertService;
import ru.talrifen.mcp.ui.activity.SubscriptionActivity;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.ui.dialogs.McpDialogFragment;

/**
 * Класс, реализующий работу с offer'ами, а также некоторую синтаксическую обертку
 */
public class OfferHelper implements McpDialogFragment.McpDialogClickListener {

    @NonNull
    private final McpBaseActivity activity;
    @NonNull
    private final OffersManager offersManager;
    @NonNull
    private final EventSender eventSender;


    public OfferHelper(@NonNull McpBaseActivity activity) {
        this.activity = activity;
        this.offersManager = DependencyGraphContainer.graph().getOfferManager();
        this.eventSender = DependencyGraphContainer.graph().getEventSender();
    }

    @MainThread
    public void onResume() {
        offersManager.checkOffers(activity);
    }


    /**
     * A cancelled result for code 1 sends a buy-later event and goes home; all other codes and
     * results are ignored.
     */
    @MainThread
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_CANCELED) {
                    new InsuranceAdvertService().buyInsuranceLaterEvent();
                    activity.goHomeActivity();
                }
                break;
        }
    }

    @MainThread
    @Override
    public void onClickDialogButton(McpDialogFragment dialog, int button, int requestCode) {
        // Button 0 is positive and 1 is negative; any other value leaves the dialog open and does
        // nothing.
        if (button == 0) {
            dialog.dismiss();
            onPositiveSelected(requestCode);
        } else if (button == 1) {
            dialog.dismiss();
            onNegativeSelected(requestCode);
        }
    }

    @MainThread
    private void onPositiveSelected(int requestCode) {
        switch (requestCode) {
            // Starts the subscription screen, closes the host activity, then sends the submit
            // event.
            case 3523:
                SubscriptionActivity.start(activity, true);
                activity.finish();
                eventSender.send(new PopupSubsSubmitEvent());
                break;
        }
    }

    @MainThread
    private void onNegativeSelected(int requestCode) {
        switch (requestCode) {
            case 3523:
                eventSender.send(new PopupSubsClosedEvent());
                break;
        }
    }

}

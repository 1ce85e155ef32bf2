/*
 * Offer is an enum walked through values(). Each event is passed to every offer, and clearEvents
 * resets each offer's state. The go-abroad flag persists in prefs under one fixed key.
 */
package ru.talrifen.mcp.offers;

import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.tcsbase.model.account.CardRequisites;
import ru.tinkoff.core.manager.PrefsManager;

/**
 * Records the events offers wait for (a paid fine, a saved card) and shows, on a screen that
 * allows offers, the first offer by priority whose conditions hold.
 */
public class OffersManager {

    private static final String KEY_OPEN_OR_INSTALL_GO_ABROAD = "offers.openOrInstallGoAbroad";

    private final DocumentManager documentManager;
    private final PrefsManager prefsManager;

    public OffersManager(DocumentManager documentManager, PrefsManager prefsManager) {
        this.documentManager = documentManager;
        this.prefsManager = prefsManager;
    }

    public void checkOffers(McpBaseActivity activity) {
        Offer toShow = null;
        for (Offer offer : Offer.values()) {
            // A lower priority number wins, and the strict comparison keeps the first offer among
            // equal priorities. Conditions are checked only for an offer that would win. With
            // priorities 2, 1, 1 whose conditions all hold, the second offer is shown.
            if ((toShow == null || offer.getPriority() < toShow.getPriority()) && offer.conditions(activity, this)) {
                toShow = offer;
            }
        }
        if (toShow != null) {
            toShow.showOffer(activity);
        }
    }

    public void completeSuccessPay(CardRequisites cardRequisites) {
        completeOperation(EventOffer.SUCCESS_PAYMENT, cardRequisites);
    }

    public void completeSaveCard() {
        // Saving a card carries no data, so each offer receives null.
        completeOperation(EventOffer.SUCCESS_SAVE_CARD, null);
    }

    public void clearEvents() {
        for (Offer offer : Offer.values()) {
            offer.resetState();
        }
    }

    public boolean isOpenOrInstallGoAbroad() {
        // Reads false until openOrInstallGoAbroad has saved the flag.
        return prefsManager.getPref(KEY_OPEN_OR_INSTALL_GO_ABROAD, false);
    }

    public void openOrInstallGoAbroad() {
        prefsManager.savePref(KEY_OPEN_OR_INSTALL_GO_ABROAD, true);
    }

    private void completeOperation(EventOffer eventOffer, Object data) {
        for (Offer offer : Offer.values()) {
            offer.completeOperation(eventOffer, data);
        }
    }
}

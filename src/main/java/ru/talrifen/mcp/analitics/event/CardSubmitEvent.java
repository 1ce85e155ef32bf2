/*
 * Builds the cardSubmit analytics event. It maps a card type string to productName and
 * productCategory entries and adds a hid entry only when that value is non-null and non-empty. It
 * also routes post-processing to the CardSubmitEvent overload of EventPostAction.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import ru.talrifen.tcsbase.model.CardType;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_CARD_SUBMIT;

public class CardSubmitEvent extends Event {

    public CardSubmitEvent(@Nullable final String HID, @Nullable final String cardType) {
        super(EVENT_NAME_CARD_SUBMIT);

        String productName = "";
        String productCategory = "";

        // Calling equals on the constant's value means a null cardType matches no branch, and any
        // unmatched type leaves both entries as empty strings.
        if (CardType.CREDIT.getValue().equals(cardType)) {
            productName = "Tinkoff Platinum";
            productCategory = "Credit Cards";
        } else if (CardType.CURRENT.getValue().equals(cardType)) {
            productName = "Tinkoff Black";
            productCategory = "Debit Cards";
        } else if (CardType.ALL_AIRLINES.getValue().equals(cardType)) {
            productName = "Tinkoff All Airlines";
            productCategory = "Debit Cards";
        }

        if (!TextUtils.isEmpty(HID)) {
            pushData(getPair("hid", HID));
        }
        pushData(getPair("productCategory", productCategory),
                getPair("productName", productName));
    }

    /**
     * This override makes this a CardSubmitEvent at compile time, so the specific EventPostAction
     * overload is chosen instead of the Event one.
     */
    @Override
    public void postAction(@NonNull final EventPostAction eventPostAction) {
        eventPostAction.postAction(this);
    }
}

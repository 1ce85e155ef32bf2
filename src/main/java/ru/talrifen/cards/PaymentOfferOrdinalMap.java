/*
 * Maps each PaymentOffer constant's ordinal to a small case number, so a switch over PaymentOffer
 * can branch on plain ints: the four listed constants get 1 to 4 in listed order.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer;

// Lookup table used when switching over PaymentOffer values.
public final class PaymentOfferOrdinalMap {
    /**
     * Sized by the enum's constant count at class load, so every ordinal is a valid index;
     * constants not set below keep the default 0.
     */
    public static final int[] $SwitchMap$ru$tinkoff$mcp$domain$fine$payment$offer$PaymentOffer = new int[PaymentOffer.values().length];

    static {
        $SwitchMap$ru$tinkoff$mcp$domain$fine$payment$offer$PaymentOffer[PaymentOffer.SIGN_UP.ordinal()] = 1;
        $SwitchMap$ru$tinkoff$mcp$domain$fine$payment$offer$PaymentOffer[PaymentOffer.GO_ABROAD.ordinal()] = 2;
        $SwitchMap$ru$tinkoff$mcp$domain$fine$payment$offer$PaymentOffer[PaymentOffer.ORDER_TINKOFF_CARD.ordinal()] = 3;
        $SwitchMap$ru$tinkoff$mcp$domain$fine$payment$offer$PaymentOffer[PaymentOffer.TINKOFF_DRIVE_CARD.ordinal()] = 4;
    }
}

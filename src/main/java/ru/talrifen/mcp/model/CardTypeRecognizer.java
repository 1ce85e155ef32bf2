/*
 * Guesses a card's payment system from the leading digits known so far. Empty or null input gives
 * UNKNOWN, a 2200–2204 prefix gives MIR, and any other input is looked up by its first character
 * in a static table that defaults to UNKNOWN.
 */
package ru.talrifen.mcp.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardTypeRecognizer {

    // ключ — код символа первой цифры номера карты
    private static SparseArray<CardType> cardsFirstDigits = new SparseArray<CardType>() {{
        // Char literals widen to their int codes, so '2' is stored under 50 and must be looked up
        // with a char, not the digit value 2.
        put('2', CardType.MASTER_CARD);
        put('4', CardType.VISA);
        put('5', CardType.MASTER_CARD);
        put('6', CardType.MAESTRO);
    }};

    public static CardType recognize(@Nullable String knownDigits) {
        CardType type;
        if (TextUtils.isEmpty(knownDigits)) {
            type = CardType.UNKNOWN;
        } else if (isMirCard(knownDigits)) {
            type = CardType.MIR;
        } else {
            char firstDigit = knownDigits.charAt(0);
            type = cardsFirstDigits.get(firstDigit, CardType.UNKNOWN);
        }
        return type;
    }

    private static boolean isMirCard(String cardNumber) {
        boolean z = false;
        // Fewer than four digits can't be judged as MIR, so "220" falls through to the table and
        // yields MASTER_CARD.
        if (cardNumber.length() >= 4) {
            String bin = cardNumber.substring(0, 4);
            Pattern mirReg = Pattern.compile("^220[0-4]");
            Matcher m = mirReg.matcher(bin);
            z = m.matches();
        }
        return z;
    }
}

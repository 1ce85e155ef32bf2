/*
 * Formats, validates and masks payment card numbers and builds MM/YY expiry strings. Two anchored
 * patterns accept 16-character numbers or 16 to 19 character Maestro numbers whose middle part may
 * be masked with '*'. getClientCardUniquePart takes the last four digits of either kind, and the
 * short display forms are built from it. Expiry strings come from a card.io scan result or from a
 * millisecond timestamp.
 */
package ru.talrifen.mcp.ui.helpers.cardscan;

import android.text.TextUtils;

import io.card.payment.CreditCard;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardUtils {

    public static final int CARDNUMBER_LENGTH = 16;
    public static final int BANK_IDENTIFIER_LENGTH = 6;
    public static final int CLIENT_CARD_IDENTIFIER_LENGTH = 4;
    public static final int PAY_SYSTEM_IDENTIFIER_LENGTH = 4;
    public static final int CLIENT_PART_LENGTH = 6;
    public static final String MAESTRO_CLIENT_PART_LENGTH = "6,9";

    public static final String FORMAT_MASKING_SYMBOLS = "*";

    /**
     * Tries the 16-character pattern first, then the Maestro pattern, and returns the last four
     * characters of the first match. Any other input yields an empty string; for example
     * "411111******1234" gives "1234".
     */
    public static String getClientCardUniquePart(String cardNumberString) {
        return isValidCardNumber(cardNumberString) ? cardNumberString.substring(CARDNUMBER_LENGTH - CLIENT_CARD_IDENTIFIER_LENGTH, CARDNUMBER_LENGTH) :
                isValidMaestroCardNumber(cardNumberString) ? cardNumberString.substring(cardNumberString.length() - CLIENT_CARD_IDENTIFIER_LENGTH, cardNumberString.length()) : "";
    }

    /**
     * Numbers of up to 16 characters are split into space-separated groups of four, and the last
     * group may be shorter: "4111111111" becomes "4111 1111 11". Longer numbers get a single space
     * after the eighth character.
     */
    public static String formatFullCardNumber(String fullCardNumber) {
        StringBuilder formattedNumberBuilder = new StringBuilder();

        if (fullCardNumber.length() <= CARDNUMBER_LENGTH) {
            int currentPart = 0;
            while(fullCardNumber.length() >= currentPart * CLIENT_CARD_IDENTIFIER_LENGTH) {
                if (currentPart > 0) {
                    formattedNumberBuilder.append(" ");
                }
                int startIndex = currentPart * CLIENT_CARD_IDENTIFIER_LENGTH;
                int endIndex = Math.min(fullCardNumber.length(), startIndex + CLIENT_CARD_IDENTIFIER_LENGTH);
                formattedNumberBuilder.append(fullCardNumber.substring(startIndex, endIndex));
                currentPart++;
            }
        }
        else if (fullCardNumber.length() <= 8){
            formattedNumberBuilder.append(fullCardNumber);
        }
        else {
            formattedNumberBuilder.append(fullCardNumber.substring(0, 8))
                        .append(" ")
                        .append(fullCardNumber.substring(8, fullCardNumber.length()));
        }

        return formattedNumberBuilder.toString();
    }

    public static String get4StarCardNumber(String fullCardNumber) {
        return getShortCardNumber(fullCardNumber, "**** ");
    }

    public static String get1StarCardNumber(String fullCardNumber) {
        return getShortCardNumber(fullCardNumber, FORMAT_MASKING_SYMBOLS);
    }

    /**
     * Returns an empty string rather than a bare prefix when the number fails both patterns.
     * get4StarCardNumber gives "**** 1234" and get1StarCardNumber gives "*1234".
     */
    public static String getShortCardNumber(String fullCardNumber, String stars) {
        String last4digits = getClientCardUniquePart(fullCardNumber);
        return !TextUtils.isEmpty(last4digits) ? stars + last4digits : "";
    }

    /**
     * Unlike getShortCardNumber, this always keeps the prefix, so an invalid number yields just
     * "*".
     */
    public static String formatCardNumber(String cardNumberString) {
        return FORMAT_MASKING_SYMBOLS + getClientCardUniquePart(cardNumberString);
    }

    /**
     * The number must start with six digits, then have six characters that are digits or '*', then
     * four digits; the Maestro pattern allows six to nine middle characters. The ^ and $ anchors
     * make find() succeed only on a whole-string match.
     */
    private static final Pattern VALID_CARD_NUMBER_PREG = Pattern.compile("^\\d{"+BANK_IDENTIFIER_LENGTH+"}(\\d|\\*){"+ CLIENT_PART_LENGTH+"}\\d{"+CLIENT_CARD_IDENTIFIER_LENGTH+"}$");
    private static final Pattern VALID_MAESTRO_CARD_NUMBER_PREG = Pattern.compile("^\\d{"+BANK_IDENTIFIER_LENGTH+"}(\\d|\\*){"+ MAESTRO_CLIENT_PART_LENGTH +"}\\d{"+CLIENT_CARD_IDENTIFIER_LENGTH+"}$");

    public static boolean isValidCardNumber(String cardNumberString) {
        Matcher m = VALID_CARD_NUMBER_PREG.matcher(cardNumberString);
        return m.find();
    }

    public static boolean isValidMaestroCardNumber(String cardNumberString) {
        Matcher m = VALID_MAESTRO_CARD_NUMBER_PREG.matcher(cardNumberString);
        return m.find();
    }

    /**
     * Takes the last four characters with no validation and no separator; an input shorter than
     * four characters makes substring throw.
     */
    public static String maskCardNumber(String cardNumber) {
        int length = cardNumber.length();
        return "****" + cardNumber.substring(length - 4, length);
    }

    public static String getExpiryDateFromScanResults(CreditCard card) {
        String expiryDate = null;
        // A zero month or year yields null instead of a partial string. Month 3 and year 2027 give
        // "03/27".
        if (card.expiryMonth != 0 && card.expiryYear != 0) {
            final StringBuilder sb = new StringBuilder();
            if (card.expiryMonth < 10) {
                sb.append("0");
            }
            sb.append(card.expiryMonth).append("/");
            final String year = String.valueOf(card.expiryYear);
            sb.append(year.substring(year.length() - 2, year.length()));
            expiryDate = sb.toString();
        }
        return expiryDate;
    }

    public static String getExpiryDateFromMills(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 above. The time is read in the default time
        // zone, and the year is reduced modulo 100.
        return String.format(Locale.US, "%02d", month)+"/"+String.valueOf(year % 100);
    }
}

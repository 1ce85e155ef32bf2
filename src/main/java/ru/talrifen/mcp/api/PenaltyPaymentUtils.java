/*
 * Static helpers over PenaltyPayment: they mark and detect unauthenticated payments by a "_U_"
 * prefix on the ID, and read penalty option values with an empty-string fallback.
 */
package ru.talrifen.mcp.api;

@Deprecated
public class PenaltyPaymentUtils {

    public static final String UNAUTH_MARKER = "_U_";

    public static String getId(PenaltyPayment pp) {
        // Removes every occurrence of the marker, so "_U_123" becomes "123"; the marker has no
        // regex metacharacters, so replaceAll matches it literally.
        return pp.getId().replaceAll(UNAUTH_MARKER, "");
    }

    public static PenaltyPayment setUnauthId(PenaltyPayment pp, String id) {
        pp.setId(UNAUTH_MARKER + id);

        return pp;
    }

    public static boolean isUnauth(PenaltyPayment pp) {
        // Detects the marker anywhere in the ID, not only at the start.
        return pp.getId().indexOf(UNAUTH_MARKER) != -1;
    }

    public static String getFio(PenaltyPayment pp) {
        // Returns the article option's value; a missing penalty, option or value gives an empty
        // string.
        return pp.getPenalty() != null && pp.getPenalty().getArticle() != null && pp.getPenalty().getArticle().getValue() != null
                ? pp.getPenalty().getArticle().getValue() : "";
    }

    public static String getBill(PenaltyPayment pp) {
        return pp.getPenalty() != null && pp.getPenalty().getBill() != null && pp.getPenalty().getBill().getValue() != null
                ? pp.getPenalty().getBill().getValue() : "";
    }

    public static String getDate(PenaltyPayment pp) {
        return pp.getPenalty() != null && pp.getPenalty().getDate() != null && pp.getPenalty().getDate().getValue() != null
                ? pp.getPenalty().getDate().getValue() : "";
    }

}

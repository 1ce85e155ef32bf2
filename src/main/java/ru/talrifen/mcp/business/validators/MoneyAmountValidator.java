package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;

/**
 * Validator for money amount string.
 */
public class MoneyAmountValidator extends Validator {

    private static final String KEY = "moneyAmount";
    private static final String DEFAULT_NORMALIZED = "0.00";
    private static final String MONEY_FRACTIONAL_PART = ".00";
    private static final char POINT_SEPARATOR = '.';
    private static Pattern pattern;
    private static McpConfigs mcpConfig = DependencyGraphContainer.graph().getConfigProvider().getConfigs();

    /**
     * Validates the amount of money.
     *
     * @param moneyAmountString money amount string.
     * @return true if money amount is correct.
     */
    public static boolean validate(String moneyAmountString) {
        boolean retVal = false;

        if (!TextUtils.isEmpty(moneyAmountString)) {
            preparePattern();
            Matcher matcher = pattern.matcher(moneyAmountString);
            if (matcher.matches()) {
                BigDecimal bd = new BigDecimal(moneyAmountString);
                // Compares integer parts only, and requires the amount to be strictly above the
                // minimum; validateWithCommission allows it to be equal.
                retVal =  (bd.intValue() > mcpConfig.getMcpCommission().getMinAmount().intValue());
            }
        }
        return retVal;
    }


    /**
     * Validates the amount of money with commission (not any arbitrary amount is suitable).
     *
     * @param moneyAmountString money amount string.
     * @return true if money amount is correct.
     */
    public static boolean validateWithCommission(String moneyAmountString) {
        boolean retVal = false;

        if (!TextUtils.isEmpty(moneyAmountString)) {
            preparePattern();
            Matcher matcher = pattern.matcher(moneyAmountString);
            if (matcher.matches()) {
                BigDecimal bd = new BigDecimal(moneyAmountString);
                // Both bounds inclusive; the minimum compares integer parts, the maximum compares the
                // full amount, so e.g. 100.99 with a maximum of 100 fails.
                retVal = (bd.intValue() >= mcpConfig.getMcpCommission().getMinAmount().intValue()) &&
                        (bd.compareTo(mcpConfig.getMcpCommission().getMaxAmount()) <= 0);
            }
        }
        return retVal;
    }

    /**
     * Normalizes money number to string in correct money format.
     *
     * @param rawMoney money amount string.
     * @return normalized string if raw string is correct else returns "0.00".
     */
    public static String normalize(String rawMoney) {
        // The pattern is compiled once from the config and reused by all methods.
        if (pattern == null) {
            String regularExpression = configs.getValidation().get(KEY).getRegexp();
            pattern = Pattern.compile(regularExpression);
        }
        String normalizedString;

        if (TextUtils.isEmpty(rawMoney)) {
            normalizedString = DEFAULT_NORMALIZED;
        } else {
            normalizedString = replaceArtifacts(rawMoney);
            // No separator: "150" becomes "150.00".
            if (!normalizedString.contains(Character.toString(POINT_SEPARATOR))) {
                normalizedString += MONEY_FRACTIONAL_PART;
            } else {
                // ".5" becomes "0.5" before padding.
                if (normalizedString.charAt(0) == POINT_SEPARATOR) {
                    normalizedString = "0" + normalizedString;
                }

                Matcher matcher = pattern.matcher(normalizedString);

                int attemptCount = 0;
                // Up to two zeros are added so "0.5" can reach "0.50"; any input still not
                // matching is caught below.
                while (!matcher.matches() && attemptCount < 2) {
                    normalizedString += "0";
                    matcher = pattern.matcher(normalizedString);
                    attemptCount++;
                }
            }
        }
        // Anything that fails validate, including amounts not above the minimum, collapses to
        // "0.00".
        if (!validate(normalizedString)) {
            normalizedString = DEFAULT_NORMALIZED;
        }
        return normalizedString;
    }

    /**
     * Replaces spaces and commas in money string.
     *
     * @param string money amount string.
     * @return processed string.
     */
    public static String replaceArtifacts(String string) {
        String processed = string.replace(String.valueOf(','), ".");
        // Char 160 is the non-breaking space; ordinary spaces are left in place.
        processed = processed.replace(String.valueOf((char) 160), "");
        return processed;
    }

    private static void preparePattern() {
        if (pattern == null) {
            String regularExpression = configs.getValidation().get(KEY).getRegexp();
            pattern = Pattern.compile(regularExpression);
        }
    }
}

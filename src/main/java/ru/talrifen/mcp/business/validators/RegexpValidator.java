package ru.talrifen.mcp.business.validators;

import java.util.regex.Pattern;

/**
 * Checks a whole value against a regular expression; a missing value does not match.
 */
public final class RegexpValidator {

    private RegexpValidator() {
    }

    public static boolean validate(String value, String regexp) {
        // Pattern.matches needs the whole value to match: a digits-only pattern rejects "12a".
        return value != null && Pattern.matches(regexp, value);
    }
}

/*
 * Checks a non-empty email string against the pattern stored under the email key in the shared
 * validation config; null or empty input always fails.
 */
package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;

/**
 * Class for validating EmailText
 */
public class EmailValidator extends Validator {

    private static final String EMAIL_KEY = "email";
    private static final String REGEXP_KEY = "regexp";

    public static boolean validate( String email )
    {
        boolean retVal = false;
        if ( !TextUtils.isEmpty( email ) )
        {
            String regexp = configs.getValidation().get( EMAIL_KEY ).getRegexp();
            retVal = RegexpValidator.validate( email, regexp );
        }
        return retVal;
    }
}

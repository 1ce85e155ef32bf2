/*
 * Accepts a phone number that, after removing each +7 and all spaces, hyphens and parentheses, is
 * exactly 10 characters and matches the pattern under the Russian phone key in config. With no
 * such entry or an empty pattern, any 10-character result passes.
 */
package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;

/**
 * Validator for Russian Federation phone number
 */
public class RussianPhoneValidator extends Validator {

    private static final String PHONE_NUMBER_KEY = "russianPhoneNumber";
    private static final String REGEXP_KEY = "regexp";

    public static boolean validate( String phone )
    {
        boolean retVal = false;
        // Example: "+7 (912) 345-67-89" becomes "9123456789"; a number written with a leading 8
        // keeps it, giving 11 characters and failing.
        String phoneNormalized = phone.replaceAll( "\\+7", "" )
                .replaceAll( " ", "" )
                .replaceAll( "-", "" )
                .replaceAll( "\\(", "" )
                .replaceAll( "\\)", "" );
        if ( !TextUtils.isEmpty( phoneNormalized )  && phoneNormalized.length() == 10 )
        {
            if ( configs.getValidation() != null && configs.getValidation().containsKey( PHONE_NUMBER_KEY ) &&
                    !TextUtils.isEmpty(configs.getValidation().get(PHONE_NUMBER_KEY).getRegexp()) )
            {
                String regexp = configs.getValidation().get( PHONE_NUMBER_KEY ).getRegexp();
                retVal = RegexpValidator.validate( phoneNormalized, regexp );
            }
            else
            {
                retVal = true;
            }
        }
        return retVal;
    }
}

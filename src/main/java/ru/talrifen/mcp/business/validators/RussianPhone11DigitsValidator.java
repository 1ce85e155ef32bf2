/*
 * Accepts a phone number that, after turning each +7 into 8 and dropping spaces, hyphens and
 * parentheses, is exactly 11 digits beginning with 8.
 */
package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;

/**
 * Validator for Russian Federation phone number with 11 digits
 */
public class RussianPhone11DigitsValidator extends Validator {

    private final static int CORRECT_DIGIT_COUNT = 11;
    private final static String REGEXP_ELEVEN_DIGITS = "^8\\d{10}$";

    public static boolean validate( String phone )
    {
        boolean retVal = false;
        // Example: "+7 (912) 345-67-89" becomes "89123456789", which has 11 characters and matches
        // the pattern.
        String phoneNormalized = phone.replaceAll( "\\+7", "8" )
                .replaceAll( " ", "" )
                .replaceAll( "-", "" )
                .replaceAll( "\\(", "" )
                .replaceAll( "\\)", "" );
        if ( !TextUtils.isEmpty( phoneNormalized ) && phoneNormalized.length() == CORRECT_DIGIT_COUNT )
        {
            if ( RegexpValidator.validate( phoneNormalized, REGEXP_ELEVEN_DIGITS ) )
            {
                retVal = true;
            }
        }
        return retVal;
    }
}

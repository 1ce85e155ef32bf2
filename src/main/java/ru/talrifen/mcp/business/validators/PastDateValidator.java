/*
 * Accepts a date string whose moment is not later than now as reported by DateUtils. An empty
 * input is rejected.
 */
package ru.talrifen.mcp.business.validators;

import java.text.ParseException;

import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.StringUtils;

/**
 * Validates that the given String date is not in the future
 */

public class PastDateValidator extends Validator
{
    public static boolean validate( final String date )
    {
        boolean validationResult = false;
        DateUtils dateUtils = DateUtils.getInstance();
        long millis = 0;
        if ( !StringUtils.isEmpty( date ) )
        {
            try
            {
                millis = dateUtils.fromDateToMls( date );
            }
            catch ( ParseException e )
            {
                e.printStackTrace();
            }

            // Zero doubles as the parse-failure marker, so an unparsable date fails, and so does
            // one converting to exactly zero milliseconds.
            if ( millis != 0 && DateUtils.today().getMilliseconds() >= millis )
            {
                validationResult = true;
            }
        }
        return validationResult;
    }
}

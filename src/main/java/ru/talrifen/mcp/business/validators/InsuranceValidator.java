/*
 * Decides whether a reminder date string lands on or after a cutoff seven days from now. The
 * string is parsed with the long date format from config in the default time zone. An empty value
 * or one that fails to parse gives false.
 */
package ru.talrifen.mcp.business.validators;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import ru.talrifen.mcp.util.StringUtils;
import ru.tinkoff.core.util.DateUtils;

/**
 * Validator for insurance reminder date
 */
public class InsuranceValidator extends Validator {

    private static final int DAY_SHIFT = 7;


    /**
     * Returns earliest valid insurance reminder date
     *
     * @return earliest valid date in milliseconds
     */
    public static long getEarliestValidDate()
    {
        // Seven days in milliseconds, 7 × 24 × 60 × 60 × 1000 = 604800000, with the 24L literal
        // keeping the arithmetic in long.
        return DateUtils.now().getTime() + DAY_SHIFT * 24L * 60 * 60 * 1000;
    }


    /**
     * Validates insurance reminder date
     *
     * @param dateString insurance reminder date in string format
     * @return true if insurance reminder date is valid
     */
    public static boolean validateDate( String dateString )
    {
        boolean retVal = false;
        if ( !StringUtils.isEmpty( dateString ) )
        {
            // The formatter is built on every call, so the pattern is read from config each time.
            SimpleDateFormat LONG_DATE_FORMAT = new SimpleDateFormat( configs.getDateFormat().getLongFormat());
            LONG_DATE_FORMAT.setTimeZone( TimeZone.getDefault() );
            try
            {
                Date date = LONG_DATE_FORMAT.parse( dateString );
                Date maxDate = new Date( getEarliestValidDate() );

                Calendar dateCalendar = DateUtils.getCalendar();
                dateCalendar.setTime( date );

                Calendar maxDateCalendar = DateUtils.getCalendar();
                maxDateCalendar.setTime( maxDate );
                // Dates strictly after the cutoff pass; an earlier date still passes if it falls
                // on the same calendar day, e.g. midnight of that day when the cutoff is at noon.
                if ( date.after( maxDate ) )
                {
                    retVal = true;
                }
                else if ( dateCalendar.get( Calendar.YEAR ) == maxDateCalendar.get( Calendar.YEAR ) )
                {
                    if ( dateCalendar.get(Calendar.DAY_OF_YEAR) == maxDateCalendar.get(Calendar.DAY_OF_YEAR) )
                    {
                        retVal = true;
                    }
                }
            }
            catch ( ParseException e )
            {
                e.printStackTrace();
            }
        }
        return retVal;
    }
}

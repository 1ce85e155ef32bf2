/*
 * Date helpers that do day arithmetic and formatting in one fixed server time zone instead of the
 * device's zone; today, isToday and roundToDays all truncate through a calendar from getCalendar.
 */
package ru.tinkoff.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date utils.
 */
public class DateUtils {

    public static final long DAY_IN_MILLIS = android.text.format.DateUtils.DAY_IN_MILLIS;
    public static final TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("Europe/Moscow");

    public static Date now() {
        return new java.util.Date(System.currentTimeMillis());
    }

    /**
     * Return Calendar in server time zone
     * @return calendar
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance(SERVER_TIME_ZONE);
    }

    public static Date today() {
        // Midnight of the current day in the server zone, so near midnight the date can differ
        // from the device's local date.
        return new java.util.Date(roundToDays(getCalendar().getTime()));
    }

    public static boolean isToday(final Date date) {
        // Both sides are cut to server-zone midnight, so any two instants on the same server day
        // compare equal.
        return today().getTime() == roundToDays(date);
    }

    /**
     * Returns timestamp in millis that points to the day of the provided timestamp
     */
    public static long roundToDays(final Date time) {
        final Calendar c = getCalendar();
        c.setTime(time);

        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);

        return c.getTimeInMillis();
    }

    public static String formatDate(final Date date, final DateFormat dateFormat) {
        if (date == null) {
            return "";
        }
        GregorianCalendar greg = new GregorianCalendar(SERVER_TIME_ZONE);
        greg.setTime(date);
        // The output zone is the one set on dateFormat itself; setTimeZone makes a
        // SimpleDateFormat use the server zone.
        return dateFormat.format(greg.getTime());
    }

    public static void setTimeZone(SimpleDateFormat format) {
        format.setTimeZone(SERVER_TIME_ZONE);
    }

}

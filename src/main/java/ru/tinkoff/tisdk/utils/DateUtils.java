/*
 * Converts between Dates and strings in the API form yyyy-MM-dd and the display form dd.MM.yyyy,
 * and does year arithmetic with the default Calendar. Each call builds its own SimpleDateFormat or
 * Calendar in the default locale and time zone, so these methods share no state.
 */
package ru.tinkoff.tisdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static final String API_DATE_FORMAT = "yyyy-MM-dd";
    public static final String SMART_DATE_FORMAT = "dd.MM.yyyy";

    private DateUtils() {
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static String formatDate(Date date) {
        return formatDate(date, API_DATE_FORMAT);
    }

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String formatSmartDate(Date date) {
        return formatDate(date, SMART_DATE_FORMAT);
    }

    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat(API_DATE_FORMAT, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            // A string that SimpleDateFormat can't parse surfaces as an unchecked
            // IllegalArgumentException that wraps the ParseException.
            throw new IllegalArgumentException(e);
        }
    }

    public static int getYear(Date date) {
        Calendar calendar = getCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    public static Date addYears(Date date, int years) {
        Calendar calendar = getCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    public static int yearsBetween(Date from, Date to) {
        Calendar start = getCalendar();
        start.setTime(from);
        Calendar end = getCalendar();
        end.setTime(to);
        // Counts whole years: the difference in years drops by one when to's month and day come
        // before from's. From month 5, day 10 to month 5, day 9 twenty years on gives 20 - 1 = 19;
        // to day 10 it gives 20.
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH)
                || (end.get(Calendar.MONTH) == start.get(Calendar.MONTH)
                && end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }
}

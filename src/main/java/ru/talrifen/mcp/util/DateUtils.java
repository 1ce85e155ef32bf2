/*
 * Formats, parses and shifts points in time, mostly in the server's fixed zone, with a few helpers
 * that use the device's default zone instead. The server zone, Etc/GMT-3, is UTC+3 under the tz
 * database's inverted sign convention and has no daylight saving shifts. A lazily created
 * singleton holds long, full and Oracle formatters built from the app config. Static helpers
 * either build a formatter from the config on each call or use fixed patterns with genitive month
 * names. A value of 0 milliseconds formats to an empty string, and day arithmetic works in fixed
 * 24-hour steps on Time values.
 */
package ru.talrifen.mcp.util;

import android.support.annotation.NonNull;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.tinkoff.core.model.time.Time;

public class DateUtils {
    /**
     * Equals 86,400,000 ms. Being a long, it keeps products such as DAY_IN_MILLIS * days from
     * overflowing int.
     */
    public static final long DAY_IN_MILLIS = TimeUnit.DAYS.toMillis(1);

    // Часовой пояс сервера
    public static final TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("Etc/GMT-3");

    /**
     * No time zone is set on this formatter, so expiry dates are printed in the device's default
     * zone as two-digit month, slash, two-digit year.
     */
    private static final SimpleDateFormat CARD_EXPIRY_DATE;
    /**
     * Genitive month names that replace the default months in the day-month-year patterns below,
     * so MMMM prints them.
     */
    private static final String[] MONTHS = {
            "января", "февраля", "марта", "апреля", "мая", "июня",
            "июля", "августа", "сентября", "октября", "ноября", "декабря"
    };

    /**
     * The instance formatters are fixed to the server zone and shared by every caller of the
     * singleton.
     */
    public final SimpleDateFormat LONG_DATE_FORMAT;
    public final SimpleDateFormat FULL_DATE_FORMAT;
    public final SimpleDateFormat ORACLE_DATE_FORMAT;

    static {
        CARD_EXPIRY_DATE = new SimpleDateFormat("MM/yy");
    }

    private static DateUtils instance;

    /**
     * The first call builds the instance and reads the config, so the dependency graph and its
     * config provider must be ready by then.
     */
    public static DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    private DateUtils() {
        //Прочитанаем формат дат из конфигов
        McpConfigs appConfigs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
        if (appConfigs.getDateFormat() != null) {
            // Each pattern comes from the configured date format and is pinned to the server zone,
            // so parsing and printing follow server time.
            LONG_DATE_FORMAT = new SimpleDateFormat(appConfigs.getDateFormat().getLongFormat());
            LONG_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
            FULL_DATE_FORMAT = new SimpleDateFormat(appConfigs.getDateFormat().getFullFormat());
            FULL_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
            ORACLE_DATE_FORMAT = new SimpleDateFormat(appConfigs.getDateFormat().getOracleFormat());
            ORACLE_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
        } else {
            LONG_DATE_FORMAT = new SimpleDateFormat(appConfigs.getDateFormat().getLongFormat());
            LONG_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
            FULL_DATE_FORMAT = new SimpleDateFormat(appConfigs.getDateFormat().getFullFormat());
            FULL_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
            ORACLE_DATE_FORMAT = new SimpleDateFormat(appConfigs.getDateFormat().getOracleFormat());
            ORACLE_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
        }
    }

    public String formatLongDate(Time time) {
        return formatDate(time, LONG_DATE_FORMAT);
    }

    public static Calendar getCalendar() {
        // Returns a new calendar on each call, set to the server zone.
        return Calendar.getInstance(SERVER_TIME_ZONE);
    }

    public static String formatDate(long time) {
        return "";
    }

    public static String formatDate(long time, SimpleDateFormat dateFormat) {
        // The output zone is the formatter's own, because only the calendar's instant reaches
        // format.
        if (time == 0) return "";
        Calendar date = getCalendar();
        date.setTimeInMillis(time);
        return dateFormat.format(date.getTime());
    }

    public static long formatDate(String time, SimpleDateFormat dateFormat) throws ParseException {
        // Parses in the formatter's zone; a ParseException propagates to the caller.
        Date date = dateFormat.parse(time);
        return date.getTime();
    }

    public static long formatLongDate(String time) throws ParseException {
        //Прочитанаем формат дат из конфигов
        McpConfigs appConfigs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
        // A new formatter is built from the config on every call, so the static helpers share no
        // formatter state.
        SimpleDateFormat dateFormat = new SimpleDateFormat(appConfigs.getDateFormat().getLongFormat());
        dateFormat.setTimeZone(SERVER_TIME_ZONE);
        Date date = dateFormat.parse(time);
        return date.getTime();
    }

    public static String formatOracleDate(long time) {
        if (time == 0) return "";
        Calendar date = getCalendar();
        date.setTimeInMillis(time);
        //Прочитанаем формат дат из конфигов
        McpConfigs appConfigs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
        SimpleDateFormat dateFormat = new SimpleDateFormat(appConfigs.getDateFormat().getOracleFormat());
        dateFormat.setTimeZone(SERVER_TIME_ZONE);
        return dateFormat.format(date.getTime());
    }

    public static String formatLongDate(long time) {
        if (time == 0) return "";
        Calendar date = getCalendar();
        date.setTimeInMillis(time);
        //Прочитанаем формат дат из конфигов
        McpConfigs appConfigs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
        SimpleDateFormat dateFormat = new SimpleDateFormat(appConfigs.getDateFormat().getLongFormat());
        dateFormat.setTimeZone(SERVER_TIME_ZONE);
        return dateFormat.format(date.getTime());
    }

    /**
     * @param timeInMills время в мс
     * @return Строку отображением 24 марта 2015
     */
    public static String formatDayOfMonthYear(long timeInMills) {
        if (timeInMills == 0) {
            return "";
        }

        DateFormatSymbols myDateFormatSymbols = new DateFormatSymbols();
        myDateFormatSymbols.setMonths(MONTHS);

        // Because MONTHS replaced the month names, MMMM prints the genitive name after the day
        // number.
        SimpleDateFormat formatTagDate = new SimpleDateFormat("d MMMM yyyy", myDateFormatSymbols);
        Calendar date = getCalendar();
        date.setTimeInMillis(timeInMills);
        formatTagDate.setTimeZone(SERVER_TIME_ZONE);

        return formatTagDate.format(date.getTime());
    }

    public static String formatDayOfMonthYearTime(long time) {
        if (time == 0) {
            return "";
        }

        DateFormatSymbols myDateFormatSymbols = new DateFormatSymbols();
        myDateFormatSymbols.setMonths(MONTHS);

        // в is not an ASCII letter, so SimpleDateFormat emits it literally. The result has the
        // date on one line and "в HH:mm" on the next.
        SimpleDateFormat formatTagDate = new SimpleDateFormat("d MMMM yyyy \nв HH:mm", myDateFormatSymbols);
        Calendar date = getCalendar();
        date.setTimeInMillis(time);
        formatTagDate.setTimeZone(SERVER_TIME_ZONE);

        return formatTagDate.format(date.getTime());
    }

    public static String formatRecentlyDate(long time) {
        if (time == 0) return "";
        Calendar date = getCalendar();
        date.setTimeInMillis(time);
        //Прочитанаем формат дат из конфигов
        McpConfigs appConfigs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
        SimpleDateFormat dateFormat = new SimpleDateFormat(appConfigs.getDateFormat().getRecentlyFormat());
        dateFormat.setTimeZone(SERVER_TIME_ZONE);
        return dateFormat.format(date.getTime());
    }

    public static String formatDate(Time date, SimpleDateFormat dateFormat) {
        // A null Time formats to an empty string, the same as a zero timestamp.
        return date == null ? "" : formatDate(date.getMilliseconds(), dateFormat);
    }

    public static String formatDateTime(long time) {
        if (time == 0) {
            return "";
        }

        Calendar date = getCalendar();
        date.setTimeInMillis(time);

        return null;
    }

    public long fromDateToMls(String datestr) throws ParseException {
        // Uses the singleton's shared long-date formatter, so the input must match the configured
        // long pattern.
        Date date = LONG_DATE_FORMAT.parse(datestr);
        return date.getTime();
    }

    public long fromOraleDateToMls(String oracledatestr) throws ParseException {
        Date date = ORACLE_DATE_FORMAT.parse(oracledatestr);
        return date.getTime();
    }

    public static String formatDateTime(Time time) {
        return time == null ? "" : formatDateTime(time.getMilliseconds());
    }

    public static String formatDateAsCardExpiryDate(Time time) {
        return CARD_EXPIRY_DATE.format(time.toDate());
    }

    /**
     * например: 01.01 2015
     *
     * @return строка 01.01
     */
    public static String getMonthAndDay(String fomatDate) {
        // Returns everything before the last space. With no space, lastIndexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException.
        return fomatDate.substring(0, fomatDate.lastIndexOf(' '));

    }

    public static String getYear(String fomatDate) {
        // The result keeps the leading space, so "ab cd" gives " cd". With no space, substring(-1)
        // throws.
        return fomatDate.substring(fomatDate.lastIndexOf(' '));
    }

    public static int getLocalMonth(long time) {
        // Uses the device's default zone rather than the server zone. Calendar.MONTH is
        // zero-based, so January is 0.
        Calendar date = Calendar.getInstance(TimeZone.getDefault());
        date.setTimeInMillis(time);
        return date.get(Calendar.MONTH);
    }

    public static int getLocalYear(long time) {
        Calendar date = Calendar.getInstance(TimeZone.getDefault());
        date.setTimeInMillis(time);
        return date.get(Calendar.YEAR);
    }

    public static Calendar getLocalCalendar() {
        return Calendar.getInstance(TimeZone.getDefault());
    }

    public static int getLocalDay(long time) {
        Calendar date = Calendar.getInstance(TimeZone.getDefault());
        date.setTimeInMillis(time);
        return date.get(Calendar.DAY_OF_MONTH);
    }

    public static Time now() {
        return new Time(System.currentTimeMillis());
    }

    public static Time today() {
        // Midnight of the current day in the server zone.
        return new Time(roundToDays(getCalendar().getTimeInMillis()));
    }

    public static Time tomorrow() {
        // Adds whole 24-hour steps, which lands on the next midnight because the server zone has a
        // fixed offset.
        return addDays(today(), 1);
    }

    public static Time dayAfterTomorrow() {
        return addDays(today(), 2);
    }

    public static Time addHours(Time time, int hours) {
        // The L suffixes keep the product in long. At 3,600,000 ms per hour, an int product would
        // overflow past about 596 hours.
        long milliseconds = time.getMilliseconds() + 60L * 60L * 1000L * hours;
        return new Time(milliseconds);
    }

    public static Time addDays(Time time, int days) {
        long milliseconds = time.getMilliseconds() + DAY_IN_MILLIS * days;
        return new Time(milliseconds);
    }

    public static Time subDays(Time time, int days) {
        long milliseconds = time.getMilliseconds() - DAY_IN_MILLIS * days;
        return new Time(milliseconds);
    }

    public static long subTimeInDays(Time time1, Time time2) {
        long milliseconds = time1.getMilliseconds() - time2.getMilliseconds();
        // Integer division truncates toward zero, so a 36-hour difference gives 1 and -36 hours
        // gives -1.
        return milliseconds / DAY_IN_MILLIS;
    }

    public static Time addMonth(Time time, int addMonth) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(time.getMilliseconds());
        // Calendar.add clamps the day to the target month, so the 31st plus one month gives the
        // 30th in a 30-day month.
        calendar.add(Calendar.MONTH, addMonth);
        return new Time(calendar.getTime().getTime());
    }

    public static int getDaysFromNow(long futureDate) {
        // A date in the past is also accepted, since getDaysInSpan orders its arguments.
        return getDaysInSpan(now().getMilliseconds(), futureDate);
    }

    public static int getDaysInSpan(long start, long finish) {
        long startTime = Math.min(start, finish);
        long finishTime = Math.max(start, finish);
        // Partial days round up, and 1 is added so both ends count. Equal instants give 1, exactly
        // 24 hours gives 2, and 25 hours gives 3.
        int days = (int) Math.ceil(((double) finishTime - startTime) / (double) DAY_IN_MILLIS);
        return days + 1;
    }

    // region ## DATE COMPARATORS ##
    public static boolean isToday(long time) {
        // Compares server-zone midnights, so any moment of the current server day matches.
        return today().getMilliseconds() == roundToDays(time);
    }

    public static boolean isTomorrow(long time) {
        return tomorrow().getMilliseconds() == roundToDays(time);
    }
    // endregion

    public static long diffDays(Time anotherDate1, Time anotherDate2) {
        long diffInMils = Math.abs(anotherDate1.getMilliseconds() - anotherDate2.getMilliseconds());
        // convert truncates, so instants 47 hours apart give 1.
        return TimeUnit.DAYS.convert(diffInMils, TimeUnit.MILLISECONDS);
    }

    public static long roundToDays(long time) {
        Calendar c = getCalendar();
        c.setTimeInMillis(time);
        // Truncates to midnight of the same day in the server zone and never rounds up, so 23:59
        // becomes 00:00 of that day.
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        return c.getTimeInMillis();
    }

    /**
     * Получить разницу между временами в сутках с учетом дробной части.
     *
     * @param startTime время начала.
     * @param endTime   время окончания.
     * @return время в сутках с учетом дробной части.
     */
    public static double getTimeDifferenceInDays(@NonNull Time startTime, @NonNull Time endTime) {
        // The product 86,400,000 fits in int before widening to double. The result is signed and
        // fractional: 36 hours gives 1.5, and the reversed pair gives -1.5.
        double msInDay = 1000 * 60 * 60 * 24;
        return (endTime.getMilliseconds() - startTime.getMilliseconds()) / msInDay;
    }

}

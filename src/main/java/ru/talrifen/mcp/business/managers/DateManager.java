/*
 * Keeps one shared instance that holds the server clock and date formats tied to a server time
 * zone. The constructor sets that zone to GMT+3 and builds the long, full and Oracle formats from
 * config. `syncServerTime` refreshes the clock and falls back to local time on error. Converting
 * between long-format strings and milliseconds picks a zone from configured time-shift barriers,
 * loaded lazily and then kept.
 */
package ru.talrifen.mcp.business.managers;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.time.Time;

/**
 * DateManager provides sync current server time
 * and converts long dates according to configured timezone shifts
 *
 */
public class DateManager {
    /** Fields and constants **/
    private static DateManager instance;
    /**
     * Rebuilt by every `setTimeZone` call, always in `SERVER_TIME_ZONE`.
     */
    private SimpleDateFormat LONG_DATE_FORMAT;
    private SimpleDateFormat FULL_DATE_FORMAT;
    private SimpleDateFormat ORACLE_DATE_FORMAT;

    public final static long BORDER_26_OCT_2014 = 1414270800000L;
    /**
     * 3 hours in milliseconds: 1000 * 60 * 60 * 3 = 10800000.
     */
    public static final long GMT_PLUS_3 = 1000 * 60 * 60 * 3;
    public static final long GMT_PLUS_4 = 1000 * 60 * 60 * 4;

    private TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("Etc/GMT-3");
    /**
     * 24 * 60 * 60 * 1000.
     */
    public static final long DAY_IN_MILLIS = 86400000L;

    /**
     * Null until `syncServerTime` succeeds or falls back.
     */
    private Time serverTime;

    /* This format is using for card's expiry date parsing */
    private SimpleDateFormat CARD_EXPIRY_DATE = new SimpleDateFormat("MM/yy");

    private ApiServer apiServer;
    /**
     * Loaded from config on first use. Each map holds a "since" time in milliseconds and a
     * "timeZone" hour offset.
     */
    private HashMap<String,String>[] timeBariers = null;

    /** Simple public methods **/
    @NonNull
    public static synchronized DateManager getInstance() {
        // Synchronized so that concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new DateManager();
        }
        return instance;
    }

    /** Constructor **/
    private DateManager() {
        apiServer = DependencyGraphContainer.graph().getApiServer();

        // Builds all the formats, so the instance is usable right after construction.
        setTimeZone(GMT_PLUS_3);
    }

    /** Complex public methods **/
    @NonNull
    public Time getServerTime() {
        // Before any sync, each call returns the current local clock.
        return serverTime == null ? new Time(System.currentTimeMillis()) : serverTime;
    }

    @WorkerThread
    public void syncServerTime() {
        try {
            // Blocks on a network call, hence `@WorkerThread`.
            serverTime = apiServer.now();
        } catch (ServerException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
            // if throw error getting server time - set local time
            serverTime = new Time(System.currentTimeMillis());
        }
    }

    /**
     * set time zone and time zone format
     * */
    public void setTimeZone(long timeZoneRawOffset) {
        McpConfigs mcpConfigs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();

        // Integer division drops fractions: 10800000 gives 3, which becomes "Etc/GMT-3" (UTC+3).
        // Offsets outside -12 to +14 hours leave the zone unchanged, and a 0 offset takes the
        // first branch.
        long hours = timeZoneRawOffset / 1000 / 60 / 60;
        // Etc/GMT zone ids use the inverted sign
        if (hours >= 0 && hours <= 14) {
            SERVER_TIME_ZONE = TimeZone.getTimeZone("Etc/GMT-"+ hours);
        } else if (hours <= 0 && hours >= -12) {
            SERVER_TIME_ZONE = TimeZone.getTimeZone("Etc/GMT+"+ (-hours));
        }

        // The patterns come from config, so the formats follow whatever it supplies.
        LONG_DATE_FORMAT = new SimpleDateFormat(mcpConfigs.getDateFormat().getLongFormat());
        LONG_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);

        FULL_DATE_FORMAT   = new SimpleDateFormat(mcpConfigs.getDateFormat().getFullFormat());
        FULL_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);

        ORACLE_DATE_FORMAT = new SimpleDateFormat(mcpConfigs.getDateFormat().getOracleFormat());
        ORACLE_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
    }

    public long fromDateToMls(String datestr) throws ParseException {
        Date date = LONG_DATE_FORMAT.parse(datestr);
        return date.getTime();
    }

    public long fromLongdateFormatToMls(String datestr) throws ParseException{
        TimeZone timezone;
        // This first parse, in the server zone, only decides which barrier applies.
        long origin = fromDateToMls(datestr);


        if (timeBariers == null){
            timeBariers = DependencyGraphContainer.graph().getConfigProvider().getConfigs().getMcpTimeShift();
        }

        // Used when no barrier's "since" lies before the date.
        timezone = TimeZone.getTimeZone("Europe/Moscow");

        // Scans from the last barrier back, and the first match ends the loop. With barriers since
        // 1000 (4 h) and 2000 (3 h), an origin of 1500 fails index 1 and matches index 0, giving
        // Etc/GMT-4.
        for(int i = timeBariers.length-1; i >= 0; i--){
            HashMap<String,String> barier = timeBariers[i];
            // A missing or non-numeric "since" or "timeZone" throws `NumberFormatException`.
            long since = Long.parseLong(barier.get("since"));
            int hours = Integer.parseInt(barier.get("timeZone"));
            // Strictly later: a date equal to "since" does not match that barrier.
            if (origin > since){
                if (hours >= 0 && hours <= 14) {
                    timezone = TimeZone.getTimeZone("Etc/GMT-"+ hours);
                } else if (hours <= 0 && hours >= -12) {
                    timezone = TimeZone.getTimeZone("Etc/GMT+"+ (-hours));
                }
                break;
            }
        }
        // Working on a clone keeps the shared `LONG_DATE_FORMAT` in the server zone.
        SimpleDateFormat sdf = (SimpleDateFormat) LONG_DATE_FORMAT.clone();
        // This changes only a copy of LONG_DATE_FORMAT, so the shared format keeps its
        // zone.
        sdf.setTimeZone(timezone);
        Date date = sdf.parse(datestr);
        return date.getTime();
    }

    /**
     * Same zone choice as `fromLongdateFormatToMls`, applied to the given milliseconds.
     */
    public String fromMlsToLongDateFormat(long mls) throws ParseException{
        TimeZone timezone;

        if (timeBariers == null)
            timeBariers = DependencyGraphContainer.graph().getConfigProvider().getConfigs().getMcpTimeShift();

        // by default we use moscow timezone
        timezone = TimeZone.getTimeZone("Europe/Moscow");

        // A null barrier array from config would fail here with `NullPointerException`.
        for(int i = timeBariers.length-1; i >= 0; i--){
            HashMap<String,String> barier = timeBariers[i];
            long since = Long.parseLong(barier.get("since"));
            int hours = Integer.parseInt(barier.get("timeZone"));
            if (mls > since){
                if (hours >= 0 && hours <= 14) {
                    timezone = TimeZone.getTimeZone("Etc/GMT-"+ hours);
                } else if (hours <= 0 && hours >= -12) {
                    timezone = TimeZone.getTimeZone("Etc/GMT+"+ (-hours));
                }
                break;
            }
        }
        // A fresh long-pattern format is built on each call. This local variable shadows the
        // `FULL_DATE_FORMAT` field.
        SimpleDateFormat FULL_DATE_FORMAT =
                new SimpleDateFormat(DependencyGraphContainer.graph().getConfigProvider().getConfigs().
                        getDateFormat().getLongFormat());
        FULL_DATE_FORMAT.setTimeZone(timezone);
        // `format` takes the `long` boxed as a `Long` and treats it as epoch milliseconds.
        return FULL_DATE_FORMAT.format(mls);
    }

    /**
     * Returns "" when `fromMlsToLongDateFormat` throws `ParseException`.
     */
    public String fromMlsToLongDateFormatUnExcepted(long mls) {
        String dateStr = "";
        try {
            dateStr = fromMlsToLongDateFormat(mls);
        } catch (ParseException p) {
            p.printStackTrace();
        }
        return dateStr;
    }

}

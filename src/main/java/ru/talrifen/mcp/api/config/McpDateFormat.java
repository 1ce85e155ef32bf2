/*
 * Date and time format patterns read from configuration, mapped from the JSON keys short, long,
 * full, time, today, recently and oracle through Gson's SerializedName. Each getter returns the
 * configured pattern when it is non-empty and otherwise a built-in default, so callers always get
 * a pattern. A debug "MISMATCH CONFIG" line is logged when a configured pattern differs from that
 * default. Equality and hashing are built on the resolved values of five of those getters rather
 * than on the raw fields.
 */
package ru.talrifen.mcp.api.config;

import android.util.Log;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.config.DateFormat;

public class McpDateFormat extends DateFormat implements Serializable {

    /**
     * Fallback patterns returned when the matching field is null or empty; in these patterns MM is
     * the month, mm the minute and HH a 24-hour hour.
     */
    private static final String DEFAULT_SHORT_FORMAT = "dd.MM.yy";
    private static final String DEFAULT_LONG_FORMAT = "d.MM.yyyy";
    private static final String DEFAULT_FULL_FORMAT = "dd MMM yyyy HH:mm";
    private static final String DEFAULT_TIME_FORMAT = "HH:mm:ss";
    private static final String DEFAULT_TODAY_FORMAT = "HH:mm";
    private static final String DEFAULT_RECENTLY_FORMAT = "dd MMM HH:mm";
    private static final String DEFAULT_ORACLE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DEFAULT_LOCK_FORMAT = "HH:mm";
    private static final String DEFAULT_PENALTY_FORMAT = "dd.MM.yy";
    private static final String DEFAULT_CARD_EXPIRY_FORMAT = "MM/yy";

    /** Short date format, pattern: dd.MM.yy */
    @SerializedName("short") @Nullable private String shortFormat;

    /** Long date format, pattern: d.MM.yyyy */
    @SerializedName("long") @Nullable private String longFormat;

    /** Full date format, pattern: dd MMM yyyy HH:mm */
    @SerializedName("full") @Nullable private String fullFormat;

    /** Default time format. pattern: HH:mm:ss */
    @SerializedName("time") @Nullable private String timeFormat;

    /** Today format. pattern: HH:mm */
    @SerializedName("today") @Nullable private String todayFormat;

    /** Recently format. pattern: dd MMM HH:mm */
    @SerializedName("recently") @Nullable private String recentlyFormat;

    /** Oracle format, pattern: yyyy-MM-dd HH:mm:ss */
    @SerializedName("oracle") @Nullable private String oracleFormat;

    /** Long date format, pattern: d.MM.yyyy */
    @NonNull
    @Override
    @SuppressWarnings("ConstantConditions")
    public String getLongFormat() {
        // For example, a null or empty longFormat yields d.MM.yyyy silently, while a configured
        // dd.MM.yyyy is returned as is and logged as a mismatch.
        String resultLongFormat;
        if (TextUtils.isEmpty(longFormat)) {
            resultLongFormat = DEFAULT_LONG_FORMAT;
        } else {
            resultLongFormat = longFormat;
            // The log is only a diagnostic: a differing pattern is still used, and it is not
            // checked for validity.
            if (!resultLongFormat.equals(DEFAULT_LONG_FORMAT)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "longFormat: " + longFormat + " " + DEFAULT_LONG_FORMAT);
            }
        }
        return resultLongFormat;
    }

    @NonNull
    public String getFullFormat() {
        String resultFullFormat;
        // Same resolve-or-default rule as getLongFormat, here for the full date-and-time pattern.
        if (TextUtils.isEmpty(fullFormat)) {
            resultFullFormat = DEFAULT_FULL_FORMAT;
        } else {
            resultFullFormat = fullFormat;
            if (!resultFullFormat.equals(DEFAULT_FULL_FORMAT)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "fullFormat: " + fullFormat + " " + DEFAULT_FULL_FORMAT);
            }
        }
        return resultFullFormat;
    }

    /** Short date format, pattern: dd.MM.yy */
    @NonNull
    public String getShortFormat() {
        String resultShortFormat;
        if (TextUtils.isEmpty(shortFormat)) {
            resultShortFormat = DEFAULT_SHORT_FORMAT;
        } else {
            resultShortFormat = shortFormat;
            if (!resultShortFormat.equals(DEFAULT_SHORT_FORMAT)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "shortFormat: " + shortFormat + " " + DEFAULT_SHORT_FORMAT);
            }
        }
        return resultShortFormat;
    }

    /** Default time format. pattern: HH:mm:ss */
    @NonNull
    public String getTimeFormat() {
        String resultTimeFormat;
        // The time and oracle patterns resolve like the others but are left out of equals and
        // hashCode.
        if (TextUtils.isEmpty(timeFormat)) {
            resultTimeFormat = DEFAULT_TIME_FORMAT;
        } else {
            resultTimeFormat = timeFormat;
            if (!resultTimeFormat.equals(DEFAULT_TIME_FORMAT)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "timeFormat: " + timeFormat + " " + DEFAULT_TIME_FORMAT);
            }
        }
        return resultTimeFormat;
    }

    @NonNull
    public String getTodayFormat() {
        String resultTodayFormat;
        // The today and recently getters follow the same rule; their defaults are a bare
        // hour-minute pattern and a day-month-time pattern.
        if (TextUtils.isEmpty(todayFormat)) {
            resultTodayFormat = DEFAULT_TODAY_FORMAT;
        } else {
            resultTodayFormat = todayFormat;
            if (!resultTodayFormat.equals(DEFAULT_TODAY_FORMAT)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "todayFormat: " + todayFormat + " " + DEFAULT_TODAY_FORMAT);
            }
        }
        return resultTodayFormat;
    }

    @NonNull
    public String getRecentlyFormat() {
        String resultRecentlyFormat;
        if (TextUtils.isEmpty(recentlyFormat)) {
            resultRecentlyFormat = DEFAULT_RECENTLY_FORMAT;
        } else {
            resultRecentlyFormat = recentlyFormat;
            if (!resultRecentlyFormat.equals(DEFAULT_RECENTLY_FORMAT)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "recentlyFormat: " + recentlyFormat + " " + DEFAULT_RECENTLY_FORMAT);
            }
        }
        return resultRecentlyFormat;
    }

    public String getOracleFormat() {
        // Like its siblings it cannot return null, because the fallback is a non-null constant.
        String resultOracleFormat;
        if (TextUtils.isEmpty(oracleFormat)) {
            resultOracleFormat = DEFAULT_ORACLE_FORMAT;
        } else {
            resultOracleFormat = oracleFormat;
            if (!resultOracleFormat.equals(DEFAULT_ORACLE_FORMAT)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "oracleFormat: " + oracleFormat + " " + DEFAULT_ORACLE_FORMAT);
            }
        }
        return resultOracleFormat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof McpDateFormat)) {
            return false;
        }

        McpDateFormat that = (McpDateFormat) o;

        // Compares resolved values, so a null shortFormat on one side equals an explicit dd.MM.yy
        // on the other, and a null equals an empty string. Instances that differ only in the time
        // or oracle pattern are equal.
        return getShortFormat().equals(that.getShortFormat())
                && getFullFormat().equals(that.getFullFormat())
                && getLongFormat().equals(that.getLongFormat())
                && getTodayFormat().equals(that.getTodayFormat())
                && getRecentlyFormat().equals(that.getRecentlyFormat());
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the same five resolved patterns that equals compares, so equal
        // instances hash alike; int overflow in the sum just wraps.
        return getShortFormat().hashCode() + getFullFormat().hashCode() + getLongFormat().hashCode()
                + getTodayFormat().hashCode() + getRecentlyFormat().hashCode();
    }
}

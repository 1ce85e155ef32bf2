/*
 * Supplies feedback contact details and review-prompt settings, each held as a nullable string and
 * resolved on read. Text getters return the stored value unless it is null or empty, in which case
 * a built-in default is used. Numeric getters parse the stored string and fall back to their
 * default on any parse failure. Whenever a usable value differs from its default, a debug
 * "MISMATCH CONFIG" line is logged with both values.
 */
package ru.talrifen.mcp.api.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;

import android.util.Log;
import ru.talrifen.cards.Logger;

public class FeedbackConfig implements Serializable {

    private static final String DEFAULT_WEB_URL = "http://help.bank.example/help.html";
    private static final String DEFAULT_PHONE_NUMBER = "8-800-000-00-00";
    private static final String DEFAULT_ROAMING_PHONE_NUMBER = "+7-000-000-00-00";

    private static final int DEFAULT_REVIEW_SKIP_COUNT = 3;
    private static final int DEFAULT_REVIEW_REMINDER_DAYS = 7;
    private static final int DEFAULT_MIN_STARS_COUNT = 4;

    /**
     * Kept as strings, including the three counts, so a missing or malformed value can be replaced
     * by a default at read time.
     */
    @Nullable private String webUrl;
    @Nullable private String phoneNumber;
    @Nullable private String roamingPhoneNumber;
    @Nullable private String reviewSkipCount;
    @Nullable private String reviewReminderDays;
    @Nullable private String minStarsCount;

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public String getWebUrl() {
        String resultWebUrl;
        // TextUtils.isEmpty treats null and the empty string alike, so both select the default.
        if (TextUtils.isEmpty(webUrl)) {
            resultWebUrl = DEFAULT_WEB_URL;
        } else {
            resultWebUrl = webUrl;
            if (!resultWebUrl.equals(DEFAULT_WEB_URL)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "webUrl: " + webUrl + " " + DEFAULT_WEB_URL);
            }
        }
        return resultWebUrl;
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public String getPhoneNumber() {
        String resultPhoneNumber;
        if (TextUtils.isEmpty(phoneNumber)) {
            resultPhoneNumber = DEFAULT_PHONE_NUMBER;
        } else {
            resultPhoneNumber = phoneNumber;
            if (!resultPhoneNumber.equals(DEFAULT_PHONE_NUMBER)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "phoneNumber: " + phoneNumber + " " + DEFAULT_PHONE_NUMBER);
            }
        }
        return resultPhoneNumber;
    }

    public int getReviewSkipCount() {
        int result;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so an absent value takes the catch path. For example, "5" returns 5 with a
            // debug log, while "abc" or " 3" returns 3 with an error log.
            result = Integer.parseInt(reviewSkipCount);
            // Any parsed integer is accepted, including zero or negative numbers; only the
            // mismatch is logged.
            if (result != DEFAULT_REVIEW_SKIP_COUNT) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "reviewSkipCount: " + reviewSkipCount + " " + DEFAULT_REVIEW_SKIP_COUNT);
            }
        } catch (NumberFormatException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
            result = DEFAULT_REVIEW_SKIP_COUNT;
        }
        return result;
    }

    public int getReviewReminderDays() {
        int result;
        try {
            result = Integer.parseInt(reviewReminderDays);
            if (result != DEFAULT_REVIEW_REMINDER_DAYS) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "reviewReminderDays: " + reviewReminderDays + " " + DEFAULT_REVIEW_REMINDER_DAYS);
            }
        } catch (NumberFormatException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
            result = DEFAULT_REVIEW_REMINDER_DAYS;
        }
        return result;
    }

    public int getMinStarsCount() {
        int result;
        try {
            // Same parse-or-default rule as the other counts, here with a default of 4.
            result = Integer.parseInt(minStarsCount);
            if (result != DEFAULT_MIN_STARS_COUNT) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "minStarsCount: " + minStarsCount + " " + DEFAULT_MIN_STARS_COUNT);
            }
        } catch (NumberFormatException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
            result = DEFAULT_MIN_STARS_COUNT;
        }
        return result;
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public String getRoamingPhoneNumber() {
        String resultRoamingPhoneNumber;
        if (TextUtils.isEmpty(roamingPhoneNumber)) {
            resultRoamingPhoneNumber = DEFAULT_ROAMING_PHONE_NUMBER;
        } else {
            resultRoamingPhoneNumber = roamingPhoneNumber;
            if (!resultRoamingPhoneNumber.equals(DEFAULT_ROAMING_PHONE_NUMBER)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "roamingPhoneNumber: " + roamingPhoneNumber + " " + DEFAULT_ROAMING_PHONE_NUMBER);
            }
        }
        return resultRoamingPhoneNumber;
    }


}

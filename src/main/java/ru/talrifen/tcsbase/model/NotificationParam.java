/*
 * Reminder settings for a subscription: a time held as text, notification kinds, day offsets
 * before and after, and a repeat mode limited to MONTHLY through @StringDef. The list getters turn
 * null into a fresh empty list, so callers can iterate without checks, but changes made to that
 * empty list are not stored.
 */
package ru.talrifen.tcsbase.model;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Описание модели напоминаний для подписок
 */
public class NotificationParam implements Serializable {

    public static final String REPEAT_MONTHLY = "MONTHLY";

    @StringDef({REPEAT_MONTHLY})
    public @interface RepeatValues {}

    private String time;
    private List<String> notifications;
    private List<Integer> daysBefore;
    private List<Integer> daysAfter;

    @RepeatValues
    private String repeat;


    /**
     * Valid only when at least one notification entry is present; the day lists and the time are
     * not checked.
     */
    public boolean isValid() {
        return notifications != null && notifications.size() != 0;
    }

    @NonNull
    public List<Integer> getDaysBefore() {
        return daysBefore == null ? new ArrayList<Integer>() : daysBefore;
    }

    @NonNull
    public List<Integer> getDaysAfter() {
        return daysAfter == null ? new ArrayList<Integer>() : daysAfter;
    }

    /**
     * Parses the stored text as a long, so "1500" gives 1500. Null, empty or non-numeric text such
     * as "12:30" gives 0 instead of throwing.
     */
    public long getTime() {
        long res = 0;
        if (!TextUtils.isEmpty(time)) {
            try {
                res = Long.parseLong(time);
            } catch (NumberFormatException ignored) {}
        }

        return res;
    }

    @NonNull
    public List<String> getNotifications() {
        return notifications == null ? new ArrayList<String>() : notifications;
    }

    @RepeatValues
    public String getRepeat() {
        return repeat;
    }


    public void setTime(String time) {
        this.time = time;
    }

    public void setNotifications(@NonNull List<String> notifications) {
        this.notifications = notifications;
    }

    public void setDaysBefore(@NonNull List<Integer> daysBefore) {
        this.daysBefore = daysBefore;
    }

    public void setDaysAfter(@NonNull List<Integer> daysAfter) {
        this.daysAfter = daysAfter;
    }

    public void setRepeat(@NonNull @RepeatValues String repeat) {
        this.repeat = repeat;
    }
}

/*
 * Holds one reminder kind's settings as filled in by Gson: notification parameter lists, texts, a
 * day count and a time string. The getters give fallbacks, so callers get a usable list and a
 * numeric time even when the JSON omits these fields.
 */
package ru.talrifen.mcp.reminder.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.talrifen.tcsbase.model.NotificationParam;

public class LocalRemainderConfig implements Serializable {

    private List<NotificationParam> notifyParameters;

    private List<String> notifications;

    private Integer days;

    private String time;

    /**
     * Valid only with at least one notification parameter, so the empty list the getter creates
     * still counts as invalid.
     */
    public boolean isValid() {
        return notifyParameters != null && notifyParameters.size() != 0;
    }

    public @NonNull List<NotificationParam> getNotifyParameters() {
        if (notifyParameters == null) {
            notifyParameters = new ArrayList<NotificationParam>();
        }
        return notifyParameters;
    }


    public List<String> getNotifications() {
        return notifications;
    }

    /**
     * Returns 0 for a null, empty or non-integer value, e.g. "abc" or "10.5".
     */
    public long getTime() {
        long result = 0L;
        if (!TextUtils.isEmpty(time)) {
            try {
                result = Long.parseLong(time);
            } catch (NumberFormatException e) {/*skip*/}
        }
        return result;
    }

    public Integer getDays() {
        return days;
    }

    public void setNotifyParameters(List<NotificationParam> notifyParameters) {
        this.notifyParameters = notifyParameters;
    }
}

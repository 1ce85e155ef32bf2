package ru.talrifen.mcp.reminder.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.tcsbase.model.NotificationParam;

/**
 * Insurance reminders split by region: the inherited notify parameters apply to special regions,
 * the list here to all other regions.
 */
public class InsuranceConfig extends LocalRemainderConfig {

    /**
     * Параметры уведомлений для полисов из прочих (не особых) регионов, в отличие от параметров
     * {@link #getNotifyParameters()}
     */
    @Nullable
    private List<NotificationParam> otherRegionsNotifyParameters;

    /**
     * Never returns null; a missing list is replaced once by an empty one, so policies from other
     * regions then get no reminders.
     */
    @NonNull
    public List<NotificationParam> getOtherRegionsNotifyParameters() {
        if (otherRegionsNotifyParameters == null) {
            otherRegionsNotifyParameters = new ArrayList<NotificationParam>();
        }
        return otherRegionsNotifyParameters;
    }

}

/*
 * Holds one local reminder with a fixed title, text, time and LocalRemindType, plus three mutable
 * extras: a payload, an alarm kind and an alarm option string. Before delivery, notifyIfNeed asks
 * the type's preview checker whether the reminder is still relevant, and only then hands it to a
 * LocalRemindPerformer. Both steps may block and belong on a worker thread.
 */
package ru.talrifen.mcp.reminder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.google.common.base.Preconditions;

import java.io.Serializable;

public class LocalRemind implements Serializable {

    @NonNull
    private final String title;
    @NonNull
    private final String text;
    private final long time;
    @NonNull
    private final LocalRemindType type;
    /**
     * The type's preview checker reads this value. UNPAID_PENALTIES expects a String penalty
     * resolution, and INSURANCE expects a Number insurance id.
     */
    @Nullable
    private Object payload;
    @NonNull
    private AlarmItemType alarmType = AlarmItemType.ALARM_DEFAULT;
    @Nullable
    private String alarmOpt;

    public LocalRemind(@NonNull String title, @NonNull String text,
                                         long time, @NonNull LocalRemindType type) {
        this.title = title;
        this.text = text;
        this.time = time;
        this.type = type;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    @NonNull
    public LocalRemindType getType() {
        return type;
    }

    @Nullable
    public Object getPayload() {
        return payload;
    }

    public void setPayload(@Nullable Object payload) {
        this.payload = payload;
    }

    @NonNull
    public AlarmItemType getAlarmType() {
        return alarmType;
    }

    public void setAlarmItemType(AlarmItemType alarmType) {
        this.alarmType = alarmType;
    }

    @Nullable
    public String getAlarmOpt() {
        return alarmOpt;
    }

    public void setAlarmOpt(@Nullable String alarmOpt) {
        this.alarmOpt = alarmOpt;
    }

    @WorkerThread
    public boolean isNeedNotify() {
        LocalRemindPreviewChecker localRemindPreviewChecker = type.getLocalRemindPreviewChecker();
        // A missing checker means the reminder is always due.
        return localRemindPreviewChecker == null || localRemindPreviewChecker.previewCheck(this);
    }

    @WorkerThread
    public void notifyIfNeed(@NonNull LocalRemindPerformer localRemindPerformer) {
        // A null performer throws NullPointerException before the checker runs.
        Preconditions.checkNotNull(localRemindPerformer);
        if (isNeedNotify()) {
            localRemindPerformer.notifyLocalRemind(this);
        }
    }

}

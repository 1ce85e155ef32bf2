package ru.talrifen.mcp.reminder.creating;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.reminder.LocalRemind;
import ru.talrifen.mcp.reminder.LocalRemindType;
import ru.talrifen.mcp.reminder.config.LocalRemainderConfig;
import ru.talrifen.tcsbase.model.NotificationParam;

/**
 * How one kind of local reminder is planned: the reminders its config gives around each base date,
 * of which the nearest one still to come is kept.
 */
public abstract class LocalRemindStrategyCreating {

    private final LocalRemainderConfig localRemainderConfig;
    private final LocalRemindCreator localRemindCreator;

    public LocalRemindStrategyCreating(LocalRemainderConfig localRemainderConfig, LocalRemindCreator localRemindCreator) {
        this.localRemainderConfig = localRemainderConfig;
        this.localRemindCreator = localRemindCreator;
    }

    protected abstract LocalRemindType getLocalRemindType();

    protected LocalRemainderConfig getLocalRemainderConfig() {
        return localRemainderConfig;
    }

    /**
     * By default one set of reminders counted from now with the config's notify parameters.
     */
    protected List<LocalRemindCreatingParams> getLocalRemindCreatingParams(long now) {
        return Collections.singletonList(new LocalRemindCreatingParams("", now,
                localRemainderConfig.getNotifyParameters(), null, null));
    }

    /**
     * The earliest reminder after now, or null when none is left.
     */
    public LocalRemind getNearestLocalRemind(long now) {
        LocalRemind nearest = null;
        for (LocalRemindCreatingParams params : getLocalRemindCreatingParams(now)) {
            for (LocalRemind remind : localRemindCreator.createLocalRemind(params.baseDate, getLocalRemindType(),
                    params.title, params.notificationParams, params.placeholderReplacements, params.payload)) {
                // Searches across all base dates, so with several entries the result is the
                // earliest one overall, not the earliest per entry.
                if (remind.getTime() > now && (nearest == null || remind.getTime() < nearest.getTime())) {
                    nearest = remind;
                }
            }
        }
        return nearest;
    }

    /**
     * One base date with the parameters and texts of the reminders counted from it.
     */
    public static class LocalRemindCreatingParams {
        /**
         * An empty title is passed on as is.
         */
        final String title;
        final long baseDate;
        final List<NotificationParam> notificationParams;
        final Map<String, String> placeholderReplacements;
        /**
         * Handed to every reminder created from this entry.
         */
        final Object payload;

        public LocalRemindCreatingParams(String title, long baseDate, List<NotificationParam> notificationParams,
                                         Map<String, String> placeholderReplacements, Object payload) {
            this.title = title;
            this.baseDate = baseDate;
            this.notificationParams = notificationParams;
            this.placeholderReplacements = placeholderReplacements;
            this.payload = payload;
        }
    }
}

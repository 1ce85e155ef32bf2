/*
 * Reminder strategy for adding a car. It only passes its config and creator to
 * LocalRemindStrategyCreating and reports ADD_CAR as its type, so all other behaviour is
 * inherited.
 */
package ru.talrifen.mcp.reminder.creating;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.reminder.LocalRemindType;
import ru.talrifen.mcp.reminder.config.LocalRemainderConfig;

public class AddCarStrategyCreating extends LocalRemindStrategyCreating {

    /**
     * Builds a fresh default creator. The two-argument form lets another creator be passed in.
     */
    public AddCarStrategyCreating(@NonNull final LocalRemainderConfig localRemainderConfig) {
        this(localRemainderConfig, new LocalRemindCreator());
    }

    public AddCarStrategyCreating(@NonNull final LocalRemainderConfig localRemainderConfig,
            @NonNull final LocalRemindCreator localRemindCreator) {
        super(localRemainderConfig, localRemindCreator);
    }

    @Override
    public @NonNull LocalRemindType getLocalRemindType() {
        return LocalRemindType.ADD_CAR;
    }
}

/*
 * Reminder strategy for adding a driver. It forwards its config and creator to
 * LocalRemindStrategyCreating and reports ADD_DRIVER as its type; all other steps come from the
 * base class.
 */
package ru.talrifen.mcp.reminder.creating;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.reminder.LocalRemindType;
import ru.talrifen.mcp.reminder.config.LocalRemainderConfig;

public class AddDriverStrategyCreating extends LocalRemindStrategyCreating {

    /**
     * Creates a default creator. The two-argument form takes one supplied by the caller instead.
     */
    public AddDriverStrategyCreating(@NonNull final LocalRemainderConfig localRemainderConfig) {
        this(localRemainderConfig, new LocalRemindCreator());
    }

    public AddDriverStrategyCreating(@NonNull final LocalRemainderConfig localRemainderConfig,
            @NonNull final LocalRemindCreator localRemindCreator) {
        super(localRemainderConfig, localRemindCreator);
    }

    @Override
    public @NonNull LocalRemindType getLocalRemindType() {
        return LocalRemindType.ADD_DRIVER;
    }
}

/*
 * Defines an RxJava Action whose run switches on kind and casts target to StartupUseCase. Kind 0
 * syncs its config, and kind 1 logs a success line under the target's class name.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.start.StartupUseCase;
import io.reactivex.functions.Action;

public final class StartupTask implements Action {
    /**
     * Если 1 -- опциональная инициализация.
     */
    public final int kind;

    /**
     * Цель.
     */
    public final Object target;

    /**
     * @param flag Флаг опциональной инициализации.
     */
    public StartupTask(final int flag, final Object obj) {
        kind = flag;
        target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((StartupUseCase) target).syncConfig();
                break;
            case 1:
                Logger.log(2, ((StartupUseCase) target).getClass().getName(), "Optional init success");
                break;
            default:
                // Any kind other than 0 or 1 ends in a NullPointerException, because throwing null
                // raises one.
                throw null;
        }
    }
}

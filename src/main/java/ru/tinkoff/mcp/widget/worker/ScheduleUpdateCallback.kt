package ru.tinkoff.mcp.widget.worker

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import io.reactivex.functions.BiConsumer
import ru.talrifen.cards.ScheduleUpdateResult

/**
 * Reacts only to Timed states, passing their timeout to the next widget update logger; every other state and
 * any throwable are ignored.
 */
class ScheduleUpdateCallback : BiConsumer<ScheduleUpdateResult?, Throwable?> {

    override fun accept(result: ScheduleUpdateResult?, throwable: Throwable?) {
        if (result is ScheduleUpdateResult.Timed) {
            (AppUtils.getAppComponent() as ApplicationComponent).nextWidgetUpdateLogger()
                .accept(result.timeoutMillis)
        }
    }

    companion object {
        /**
         * One shared instance, reused by every worker run.
         */
        val instance = ScheduleUpdateCallback()
    }
}

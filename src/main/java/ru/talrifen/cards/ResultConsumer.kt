package ru.talrifen.cards

import io.reactivex.functions.BiConsumer

/**
 * Only Timed results have an effect: their timeout goes to the next widget update logger. Errors and other
 * states are ignored.
 */
object ResultConsumer : BiConsumer<ScheduleUpdateResult?, Throwable?> {
    override fun accept(result: ScheduleUpdateResult?, error: Throwable?) {
        if (result is ScheduleUpdateResult.Timed) {
                AppUtils.appComponent().nextWidgetUpdateLogger()
                    .accept(result.timeoutMillis)
        }
    }
}

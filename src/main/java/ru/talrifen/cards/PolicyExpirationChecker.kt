package ru.talrifen.cards

import java.util.Calendar

import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.tisdk.InsurancePolicy
import io.reactivex.Scheduler

/**
 * Проверяет, скоро ли истечет страховой полис.
 *
 * @param getCurrentTimeUseCase Провайдер текущего времени.
 * @param postExecutionThread Поток, в котором будет выполнен результат.
 * @param threadScheduler Поток, в котором будет выполнена основная задача.
 */
class PolicyExpirationChecker(
    private val getCurrentTimeUseCase: StatefulView,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler,
) : BaseUseCase(threadScheduler, postExecutionThread), PolicyExpirationUseCase {

    /**
     * Проверяет, скоро ли истечет страховой полис.
     *
     * @param policy Страховой полис для проверки.
     * @return Возвращает true, если документа осталось меньше 30 суток.
     */
    override fun isPolicyExpiringSoon(policy: InsurancePolicy): Boolean {
        // Fails with IllegalStateException when the policy has no end date, so callers must only
        // pass policies that have one.
        val endTimeMillis = checkNotNull(policy.endDate).toLong()
        return with((getCurrentTimeUseCase as GetCurrentTimeUseCase).calendar) {
            timeInMillis = endTimeMillis
            // Moves the end date back by thirty calendar days. For example, an end date of 31
            // March gives 1 March, and from 2 March on the policy counts as expiring soon.
            add(Calendar.DATE, -THIRTY_DAYS)
            val expirationDate = Time(timeInMillis)
            // The comparison is strict, so at the exact thirty-day boundary the result is still
            // false.
            expirationDate < (getCurrentTimeUseCase as GetCurrentTimeUseCase).currentTime
        }
    }

    companion object {

        /**
         * Количество дней до окончания действия полиса.
         */
        private const val THIRTY_DAYS = 30
    }
}

/*
 * Decides once per instance whether the snow-flakes effect should show, by checking that the
 * ServerTimeProvider's current time lies strictly between the configured start and end dates.
 */
package ru.tinkoff.mcp.domain

import android.annotation.SuppressLint
import android.os.Build
import java.text.SimpleDateFormat
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.SnowFlakesUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.ServerTimeProvider
import io.reactivex.Single
import ru.talrifen.cards.StatefulView

@SuppressLint("SimpleDateFormat")
class SnowFlakesUseCaseImpl(
    private val getCurrentTimeUseCase: StatefulView,
    private val configRepository: ConfigRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler,
) : BaseUseCase(threadScheduler, postExecutionThread), SnowFlakesUseCase {

    private val _needShow by lazy {
        // The X zone pattern needs API 24; older devices parse the dates without an offset, in the
        // device's default time zone.
        val pattern = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            "yyyy-MM-dd'T'HH:mm:ssX"
        } else {
            "yyyy-MM-dd'T'HH:mm:ss"
        }
        val sdf = SimpleDateFormat(pattern)
        val current = (getCurrentTimeUseCase as ServerTimeProvider).currentTime
        // An unparseable date makes parse throw, so the subscriber receives an error instead of a
        // value.
        val startDate = checkNotNull(sdf.parse(configRepository.featuresConfig.snowFlakesStartDate()))
        val endDate = checkNotNull(sdf.parse(configRepository.featuresConfig.snowFlakesEndDate()))

        startDate.time < current.milliseconds && current.milliseconds < endDate.time
    }

    /**
     * fromCallable defers the lazy evaluation until subscription, and later calls reuse the first
     * successful result.
     */
    override fun needShow(): Single<Boolean> = Single.fromCallable { _needShow }
}

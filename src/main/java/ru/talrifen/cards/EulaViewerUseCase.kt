/*
 * Builds a Single that reads the EULA address from the config's limitConfig and turns it into an
 * embedded Google Docs viewer link through GoogleDocsUrlMapper. The read runs on threadScheduler
 * and the result arrives on postExecutionThread. Because the read sits inside fromCallable, the
 * config is read again on each subscription.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.data.config.configs.EulaUrlReader
import ru.tinkoff.mcp.data.config.configs.EulaUrlNotEmptyValidator
import io.reactivex.Scheduler
import io.reactivex.Single

internal class EulaViewerUseCase : BaseUseCase, EulaUrlUseCase {

    private val configRepository: ConfigRepository

    constructor(
        configRepository: ConfigRepository,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
    ) : super(threadScheduler, postExecutionThread) {
        this.configRepository = configRepository
    }

    fun loadEulaViewerUrl(): Single<String> {
        return Single.fromCallable(
            Callable {
                val limitConfig = configRepository.limitConfig
                // Any exception thrown while reading or validating here reaches the subscriber as
                // onError through fromCallable.
                limitConfig.obtainNonNullValue(
                    EulaUrlReader(limitConfig),
                    EulaUrlNotEmptyValidator
                )
            }
        ).map(GoogleDocsUrlMapper)
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
    }
}

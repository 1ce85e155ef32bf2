/*
 * Supplies a start redirect that is always absent: Maybe.empty() completes without emitting. The
 * two schedulers are only passed to BaseUseCase.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect
import io.reactivex.Scheduler
import io.reactivex.Maybe

class EmptyRedirectUseCase(
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), StartRedirectProvider {

    override fun redirect(): Maybe<Redirect> = Maybe.empty()
}

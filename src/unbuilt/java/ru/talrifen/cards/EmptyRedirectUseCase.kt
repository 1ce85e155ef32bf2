package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect

class EmptyRedirectUseCase(
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), StartRedirectProvider {

    /**
     * Completes with no redirect.
     */
    override fun observeRedirect(): Maybe<Redirect> = Maybe.empty()
}

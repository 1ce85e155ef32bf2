/*
 * Base for startup presenters. On the first view attach it registers itself as StartupUseCase's
 * callback target and starts mandatory init with the current redirect. On destroy it unregisters
 * before the base teardown.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.domain.start.StartupUseCase

/**
 * Runs the mandatory start-up of the app for a start screen; StartupUseCase reports the result
 * back through this presenter's view state.
 */
abstract class StartupPresenter<V : RedirectView>(
    val startupUseCase: StartupUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<V>(deauthorizeUserUseCase), StartupCallbacks {

    var redirect: Redirect? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Set before performMandatoryInit, so any callback fired during init already reaches this
        // presenter.
        startupUseCase.view = this
        startupUseCase.performMandatoryInit(redirect)
    }

    override fun onDestroy() {
        startupUseCase.view = null
        super.onDestroy()
    }
}

/*
 * Moxy view contract for redirect screens; the OneExecution strategy runs each command once and
 * does not replay it when a view reattaches.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.tinkoff.mcp.domain.start.Redirect

@StateStrategyType(OneExecutionStateStrategy::class)
interface RedirectView : AuthorizationView {

    fun finishScreen()

    fun showStart()

    fun showNetworkError()

    fun showOnboarding()

    fun redirectTo(redirect: Redirect)

    fun showError(error: Throwable)
}

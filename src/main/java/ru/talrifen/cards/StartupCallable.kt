/*
 * Wraps startupUseCase.initializeApp(redirect) as a Callable, so that the initialization runs only
 * when call() is invoked, possibly with a null redirect.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.domain.start.StartupUseCase

class StartupCallable(private val startupUseCase: StartupUseCase, private val redirect: Redirect?) : Callable<StartupUseCase.Result> {
    override fun call(): StartupUseCase.Result {
        return startupUseCase.initializeApp(redirect)
    }
}

package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.domain.start.StartupUseCase

/**
 * Runs startup initialization with the redirect when the callable is invoked, not when it is
 * built.
 */
class StartupCallable<V>(private val startupUseCase: StartupUseCase, private val redirect: Redirect) : Callable<Any> {
    override fun call(): Any? {
        return startupUseCase.initializeApp(redirect)
    }
}

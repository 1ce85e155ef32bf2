/*
 * Logs an error from an optional startup step under the use case's class name without rethrowing
 * it.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.StartupUseCase
import io.reactivex.functions.Consumer

class StartupErrorHandler(private val startupUseCase: StartupUseCase) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.e(startupUseCase.javaClass.name, "Optional init failed: $throwable", throwable)
    }
}

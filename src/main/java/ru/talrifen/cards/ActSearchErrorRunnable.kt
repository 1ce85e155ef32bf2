/*
 * Runs as an RxJava action that reports a resolution-scan error to the use case's listener, and
 * does nothing if no listener is set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl
import ru.tinkoff.mcp.domain.fine.actsearch.ResolutionScanException
import io.reactivex.functions.Action

class ActSearchErrorRunnable(
    val actSearchUseCase: ActSearchUseCaseImpl
) : Action {
    override fun run() {
        actSearchUseCase.resolutionListener?.onError(ResolutionScanException("Fine for qr not found"))
    }
}

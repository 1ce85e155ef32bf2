/*
 * A Callable that looks up a fine by the given number through the use case's fine service when it
 * is called.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

import ru.tinkoff.mcp.data.fine.FineServiceImpl
import ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl

class FineLookupCallable(val useCase: ActSearchUseCaseImpl, val fineNumber: String) : Callable<Any?> {

    override fun call(): Any? {
        // Casts the service to FineServiceImpl, so any other implementation throws
        // ClassCastException.
        return (useCase.fineService as FineServiceImpl).findFineByQr(fineNumber)
    }
}

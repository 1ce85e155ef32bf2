package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl

/**
 * Takes the fine found by a scanned code: it is kept for the search and its UIN fills the field.
 */
class FineUinConsumer(private val useCase: ActSearchUseCaseImpl) : Consumer<Any?> {

    override fun accept(result: Any?) {
        // A null or non-Fine result throws here; the fine is stored before its UIN is applied.
        val fine = result as Fine
        useCase.fine = fine
        useCase.applyResolution(fine.uin)
        useCase.resolutionListener?.onSuccess(fine.uin)
    }
}

package ru.talrifen.cards

import ru.tinkoff.mcp.receipt.enteremail.EnterEmailUseCaseImpl

/**
 * Триггер начала получения сохранённого email
 */
class EnterEmailStartConsumer(private val useCase: EnterEmailUseCaseImpl) : Consumer<Disposable> {

    /**
     * Runs on subscription; does nothing when no callback is set.
     */
    override fun accept(it: Disposable) {
        useCase.prefilledEmailCallback?.onStart()
    }
}

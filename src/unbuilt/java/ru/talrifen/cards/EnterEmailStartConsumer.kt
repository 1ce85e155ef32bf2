/*
 * Subscription hook: when the saved-email stream is subscribed, it calls onStart on the use case's
 * prefilled-email callback, if one is set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.receipt.enteremail.EnterEmailUseCaseImpl
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Триггер начала получения сохранённого email
 */
class EnterEmailStartConsumer(private val useCase: EnterEmailUseCaseImpl) : Consumer<Disposable> {

    override fun accept(it: Disposable) {
        useCase.prefilledEmailCallback?.onStart()
    }
}

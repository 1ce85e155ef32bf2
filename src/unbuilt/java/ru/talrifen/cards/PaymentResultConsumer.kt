/*
 * Consumer that enables Next only when the received list has exactly one element and the app is
 * not running as an instant app.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.receipt.result.PaymentResultPresenter
import io.reactivex.functions.Consumer

class PaymentResultConsumer<T>(val presenter: PaymentResultPresenter) : Consumer<T> {

    override fun accept(t: T) {
        presenter.viewState.setNextEnabled((t as List<*>).size == 1 && !presenter.instantAppState.isInstantApp)
    }
}

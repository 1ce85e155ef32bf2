package ru.talrifen.cards

import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Consumer

class PaymentErrorConsumer<T>(
        val presenter: FioPayPresenter
) : Consumer<T> {
    override fun accept(t: T?) {
        // Expects an Optional wrapper; any other type throws ClassCastException. An empty
        // value shows nothing.
        val error = (t as Optional<*>).value as String?
        if (error != null) presenter.viewState.showEmail(error)
    }
}

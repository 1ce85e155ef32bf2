/*
 * Makes the pay view editable exactly when the emitted list is non-empty; for example, three items
 * give true and an empty list gives false.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

internal class PayAvailabilityUpdater<T> : Consumer<List<*>> {

    private val presenter: PayPresenter

    constructor(presenter: PayPresenter) {
        this.presenter = presenter
    }

    override fun accept(payableItems: List<*>) {
        presenter.getViewState().setEditable(!payableItems.isEmpty())
    }
}

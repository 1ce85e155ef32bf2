/*
 * Rx consumer that shows the received name, converted with toString, as the pay screen's heading.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class PayNameConsumer<T>(
    val presenter: PayPresenter
) : Consumer<Optional<Name>> {

    override fun accept(it: Optional<Name>) {
        presenter.viewState.showHeading(it.value!!.toString())
    }
}

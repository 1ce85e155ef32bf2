/*
 * Rx consumer that passes a received name to the presenter's view state, doing nothing when the
 * Optional's value is null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Consumer

class FioNameConsumer(
    val presenter: FioPayPresenter
) : Consumer<Optional<Name>> {
    override fun accept(it: Optional<Name>) {
        it.value?.let {
            presenter.viewState.showName(it)
        }
    }
}

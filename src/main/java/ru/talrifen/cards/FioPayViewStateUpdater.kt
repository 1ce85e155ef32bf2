/*
 * Forwards each emitted boolean unchanged to setEmailError on the FioPay presenter's view state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Consumer

internal class FioPayViewStateUpdater<T> : Consumer<Boolean> {

    private val presenter: FioPayPresenter

    constructor(presenter: FioPayPresenter) {
        this.presenter = presenter
    }

    override fun accept(isLoading: Boolean) {
        presenter.getViewState().setEmailError(isLoading)
    }
}

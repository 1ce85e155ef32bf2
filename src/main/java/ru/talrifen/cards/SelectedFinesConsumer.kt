/*
 * Generic RxJava consumer that unpacks a code-and-message pair and shows it through the pay
 * presenter's view state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class SelectedFinesConsumer<T>(private val presenter: PayPresenter) : Consumer<T> {

    override fun accept(t: T) {
        // t must be a Pair of Int and String, otherwise a ClassCastException is thrown.
        val (code, message) = t as Pair<*, *>
        code as Int
        message as String?
        // Code 1 shows the fine's statement; any other code is shown as a count of fines.
        if (code == 1) {
            presenter.viewState.showError(message)
        } else {
            presenter.viewState.showErrorCode(code)
        }
    }
}

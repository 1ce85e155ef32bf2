/*
 * Calls showDone on the presenter's view state when the received Boolean is true and does nothing
 * when it is false.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class GooglePayAvailabilityConsumer(
    private val presenter: BasePayPresenter<*>
): Consumer<Boolean> {

    override fun accept(googlePayEnabled: Boolean) {
        if (googlePayEnabled) {
            presenter.viewState.showDone()
        }
    }
}

/*
 * Forwards retry to presenter.retryPayment and, on error, hides progress through the presenter's
 * view state.
 */
package ru.talrifen.cards

class PresenterCallbacks(
    private val presenter: BasePaymentPresenter,
): PaymentCallbacks {

    override fun onRetry() {
        presenter.retryPayment()
    }

    override fun onError() {
        presenter.viewState.setProgressVisible(false)
    }
}

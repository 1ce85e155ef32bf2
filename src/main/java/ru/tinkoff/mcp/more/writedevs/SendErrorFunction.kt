/*
 * Wraps the presenter's send-error handler as a one-argument callback that takes the failure.
 */
package ru.tinkoff.mcp.more.writedevs

class SendErrorFunction(private val presenter: SendFeedbackPresenter)
    : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) = presenter.onSendError(error)
}

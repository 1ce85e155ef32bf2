/*
 * Turns a validation result into a plain callback that forwards it to the presenter's
 * send-complete handling.
 */
package ru.tinkoff.mcp.more.writedevs

import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCase

class SendCompleteFunction(private val presenter: SendFeedbackPresenter)
    : Function1<SendFeedbackUseCase.ValidationResult, Unit> {

    override fun invoke(result: SendFeedbackUseCase.ValidationResult) = presenter.onSendComplete(result)
}

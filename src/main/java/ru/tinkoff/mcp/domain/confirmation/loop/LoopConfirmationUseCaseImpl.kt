/*
 * Keeps the per-session data of a loop confirmation: the handler, the result callback wired into
 * it, the value shown to the user and the value the user entered.
 */
package ru.tinkoff.mcp.domain.confirmation.loop

import io.reactivex.Scheduler
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.ConfirmationResultListener
import ru.talrifen.cards.ConfirmationListener
import ru.talrifen.cards.LoopConfirmationUseCase
import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.LoopConfirmation

/**
 * Holds the loop confirmation's handler and the value the user entered until it is confirmed.
 */
class LoopConfirmationUseCaseImpl(
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), LoopConfirmationUseCase {

    /**
     * Setting this before attachHandler only stores it and attachHandler copies it in later; the
     * isInitialized check keeps the setter from reading the lateinit handler too early, which
     * would throw.
     */
    override var callback: ConfirmationResultListener? = null
        set(value) {
            field = value
            // A callback set after the handler came reaches the handler too.
            if (::handler.isInitialized) {
                handler.listener = value
            }
        }

    override var listener: ConfirmationListener? = null

    override lateinit var handler: ConfirmationHandler<LoopConfirmation>

    private var shownValue: String? = null

    private var enteredValue: String? = null

    override val shownConfirmationValue: String?
        get() = shownValue

    override fun setShownConfirmationValue(value: String?) {
        shownValue = value
    }

    override fun attachHandler(handler: ConfirmationHandler<LoopConfirmation>) {
        this.handler = handler
        handler.listener = callback
    }

    override fun submitValue(value: String) {
        enteredValue = value
    }

    /**
     * Valid means anything was entered: null before submitValue and an empty string both count as
     * invalid, and no format is checked.
     */
    override fun isValid(): Boolean = !enteredValue.isNullOrEmpty()

    override fun getConfirmationValue(): String? = enteredValue
}

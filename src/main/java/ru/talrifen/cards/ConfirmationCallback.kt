package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException

/**
 * An interface to provide callbacks for confirmation events
 *
 * Интерфейс для коллбеков событий подтверждения операции
 */
interface ConfirmationCallback {

    /**
     * Callback set for one confirmation flow; this interface does not fix the order in which the
     * events arrive.
     */
    fun onConfirmed(confirmation: Confirmation)

    fun onCancelled()

    fun onConfirmationFailed(exception: FailedConfirmationException)

    fun onPrepared()

    fun onStart()

    fun onSuccess()

    /**
     * Invoked with an argument in case of error
     *
     * Вызывается с коллбеком при ошибке
     */
    fun onError(throwable: Throwable)

    fun onCompleted()

    fun onReset()
}

/*
 * Logs a throwable under the fineUi class name; the error is neither rethrown nor handled further.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class PaymentErrorHandler<T>(private val fineUi: PhotoStateListener) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger.error(fineUi.javaClass.name, "Unable transform fineUi for payment details", throwable)
    }
}

/*
 * Passes each received error to logCrash under "Completable", asking messageProvider for the text
 * only when an error arrives and using "Operation failed" when the provider is absent or returns
 * null.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

/**
 * @param messageProvider ленивый провайдер сообщения об ошибке
 */
class ErrorLogConsumer<T : Any>(
    private val messageProvider: (() -> String?)?,
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        (messageProvider?.invoke() ?: "Operation failed").let { message ->
            logCrash("Completable", message, t)
        }
    }
}

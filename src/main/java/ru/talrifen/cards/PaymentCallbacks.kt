/*
 * Declares two callbacks without arguments: a retry and an error.
 */
package ru.talrifen.cards

interface PaymentCallbacks {

    fun onRetry()

    fun onError()
}

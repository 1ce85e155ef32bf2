/*
 * Callbacks around a pricing call: start, the resulting rate, or an error.
 */
package ru.tinkoff.tisdk

interface PricingListener {
    fun onStart()
    fun onSuccess(rate: InsuranceRate)
    fun onError(error: Throwable)
}

/*
 * Callback for purchase completion: start, resulting policy, or error.
 */
package ru.tinkoff.tisdk

interface CompleteBuyingListener {
    fun onStart()
    fun onSuccess(insurancePolicy: InsurancePolicy)
    fun onError(error: Throwable)
}

/*
 * Declares the insurance-policy lookup contract: an asynchronous call that reports through a
 * settable listener, and blocking calls that may throw IOException and return null. It also
 * defines a not-found exception and a snapshot of quick quote, full quote and rate for a process.
 */
package ru.tinkoff.tisdk

import java.io.IOException

interface GetInsurancePolicyUseCase {

    var getInsurancePolicyListener: GetInsurancePolicyListener?

    fun getInsurancePolicy(processId: String)

    @Throws(IOException::class)
    fun getInsurancePolicyBlocking(processId: String): InsurancePolicy?

    @Throws(IOException::class)
    fun getInsurancePolicyState(processId: String): InsurancePolicyState?

    interface GetInsurancePolicyListener {
        fun onStart()

        fun onSuccess(insurancePolicy: InsurancePolicy)

        fun onFailure(e: Throwable)
    }

    class InsurancePolicyNotFoundException : Exception("Insurance policy not found")

    data class InsurancePolicyState(
        val quickQuote: QuickQuoteData?,
        val fullQuote: FullQuoteData?,
        val rate: InsuranceRate?
    )
}

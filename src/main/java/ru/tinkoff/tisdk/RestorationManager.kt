/*
 * Persistence contract for resuming an OSAGO purchase: the last process id and, keyed by
 * processId, process state, insurance policy and saved photos.
 */
package ru.tinkoff.tisdk

import java.io.IOException

internal interface RestorationManager {
    /**
     * Saving the id or state and clearing photos declare no IOException, while reads, policy
     * saving and removals may throw it.
     */
    fun saveLastOsagoProcessId(processId: String)

    @Throws(IOException::class)
    fun getLastOsagoProcessId(): String?

    fun saveProcessState(processId: String, state: BuyingOsagoProcessImpl.State)

    @Throws(IOException::class)
    fun getProcessState(processId: String): BuyingOsagoProcessImpl.State?

    @Throws(IOException::class)
    fun saveInsurancePolicy(processId: String, insurancePolicy: InsurancePolicy)

    @Throws(IOException::class)
    fun getInsurancePolicy(processId: String): InsurancePolicy?

    fun clearSavedPhotos(processId: String)

    @Throws(IOException::class)
    fun removeProcessState(processId: String)

    @Throws(IOException::class)
    fun removeInsurancePolicy(processId: String)
}

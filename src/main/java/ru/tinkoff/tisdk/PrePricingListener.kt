/*
 * Pricing callbacks like PricingListener, plus a report of the detected user region.
 */
package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.address.Address

interface PrePricingListener {
    fun onStart()
    fun onSuccess(rate: InsuranceRate)
    fun onError(error: Throwable)
    fun onUserRegionDetected(region: Address)
}

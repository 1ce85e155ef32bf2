/*
 * Two premiums, the kbm value and an optional lead id from pricing.
 */
package ru.tinkoff.tisdk

import java.io.Serializable

data class InsuranceRate(
    val osagoPremium: Double,
    val kaskoPremium: Double,
    val kbm: Double,
    val leadId: String?
) : Serializable

/*
 * Declares two factories that build a FinesListInsuranceBanner for one VehicleAsset.
 * createTimeToBuyOsagoBanner also takes a policy and prices, and either of them may be null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsurancesPrices
import ru.tinkoff.tisdk.InsurancePolicy

interface InsuranceBannerRepository {
    fun createTimeToBuyOsagoBanner(vehicleAsset: VehicleAsset, policy: InsurancePolicy?, prices: InsurancesPrices?): FinesListInsuranceBanner

    fun createInsuranceReminderBanner(vehicleAsset: VehicleAsset): FinesListInsuranceBanner
}

/*
 * Contract that records shown insurance banners, returns optional banners for a vehicle asset and
 * removes stored ids.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

interface FinesListInsuranceBannerUseCase {

    fun saveShownBanner(finesListInsuranceBanner: FinesListInsuranceBanner)

    fun getTimeToBuyOsagoBanner(vehicleAsset: VehicleAsset): FinesListBanner?

    fun getSetUpInsuranceReminderBanner(vehicleAsset: VehicleAsset): FinesListBanner?

    fun removeUnnecessaryIds()
}

/*
 * Declares the calls the UI makes to report analytics events, such as screen opens, fine payments,
 * photo availability, banner shows, opens and closes, rating actions and tracked assets.
 */
package ru.tinkoff.mcp.analytic

interface UiAnalyticRepository {
    enum class FinesListType {
        ALL_FINES, DRIVERS, CARS
    }

    fun sendOpenScreen(pushUin: String?)

    fun sendPayFine(fineUin: String)

    fun sendDelayedPaymentFailed(fineUin: String)

    fun sendPhotoAvailable(uin: String)

    fun sendBannerShown(bannerId: String)

    fun sendBannerOpened(bannerId: String)

    fun sendRateAction(action: Boolean)

    fun sendBannerClosed(bannerId: String)

    fun trackAsset(vehicleType: String, assetId: String?)
}

/*
 * Builds named analytics events about fines, payments, banners, vehicles and pushes, and hands
 * them to the fines analytics spec. Each send method creates an event through the spec's event
 * factory and fills parameters through its event editor. It then passes the event to the spec's
 * handler if one is set. Push-related calls go through the spec's sendPushReceived instead. Most
 * methods first turn domain state into fixed strings, such as fine status, photo load state, photo
 * source, list tab or payment offer. All fields are read-only, and no method depends on another
 * having run first.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.data.analytic.AnalyticsSpec
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState
import ru.tinkoff.violationphoto.photo.DownloadMode
import ru.tinkoff.violationphoto.photo.Source

/**
 * Класс для отправки аналитических событий, связанных со штрафами, Гибдд и т.п.
 */
class FineAnalyticsReporter(
    val analyticRepository: AnalyticRepository,
    val finesSpec: AnalyticsSpec<FineAnalyticsEvent>,
    val getCurrentTimeUseCase: StatefulView
) : UiAnalyticRepository {

    /**
     * Only these two sources have a string; any other source yields null, and the event then gets
     * a null source parameter.
     */
    fun sourceToString(source: Source) : String? = when(source) {
        Source.STATIC     -> "http_static"
        Source.GIBDD_API  -> "http_post"
        else              -> null
    }

    fun sendFineShown(fine: Fine, loadPhotoState: LoadPhotoState) {
        val currentTime         = (getCurrentTimeUseCase as ServerTimeProvider).currentTime
        // Branch order sets priority: a paid fine reports "payed" even if it was also given by
        // FSSP or still discounted. A discount is checked before expiry.
        val stateParam    = when {
            fine.isPaid               -> "payed"
            fine.isGivenByFSSP()      -> "court"
            // The comparison with true treats a null answer the same as false, so the check falls
            // through to the next branch.
            fine.isDiscountAvailable(currentTime) == true  -> "discount"
            fine.isExpired(currentTime) == true     -> "expired"
            else                      -> "normal"
        }
        // Stays null unless the photos loaded and the first photo carries meta; only then is it
        // set inside the next when.
        var modeParam     : String? = null

        val photoParam    = when(loadPhotoState) {
                                is LoadPhotoState.Success -> {
                                    // Only the first photo's meta decides the mode. Any mode other
                                    // than FOREGROUND is reported as "background".
                                    modeParam = loadPhotoState.photos.firstOrNull()?.meta?.let { if (it.mode == DownloadMode.FOREGROUND) "foreground" else "background" }
                                    if (loadPhotoState.loadedFromCache) "cached" else "loaded"
                                }
                                is LoadPhotoState.InProgress      -> "loading"
                                is LoadPhotoState.NoPhoto         -> "unsupported"
                                else                              -> "failed"
                            }
        
        // Left null for InProgress, and for a Success, failure or NoPhoto state whose source is
        // missing or has no string mapping.
        var sourceParam: String? = null
        when(loadPhotoState) {
            is LoadPhotoState.Success -> {
                loadPhotoState.photos.firstOrNull()?.meta?.source?.let { sourceParam = sourceToString(it) }
            }
            is LoadPhotoState.FailedWithUnknownError -> {
                loadPhotoState.source?.let { sourceParam = sourceToString(it) }
            }
            is LoadPhotoState.GibddRequiresCorrectLicensePlate -> {
                // Both GIBDD-related states report the same "http_post" string that sourceToString
                // gives for GIBDD_API.
                sourceParam = "http_post"
            }
            is LoadPhotoState.InProgress -> {
                // do nothing
            }
            is LoadPhotoState.NoPhoto -> {
                loadPhotoState.source?.let { sourceParam = sourceToString(it) }
            }
            is LoadPhotoState.GibddNotAvailable -> {
                sourceParam = "http_post"
            }
        }
        
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "Fine_Shown")
        finesSpec.eventEditor.setParam(event, "uin", fine.uin)
        finesSpec.eventEditor.setParam(event, "state", stateParam)
        finesSpec.eventEditor.setParam(event, "photo", photoParam)
        finesSpec.eventEditor.setParam(event, "mode", modeParam)
        finesSpec.eventEditor.setParam(event, "source", sourceParam)
        // With no handler set, the event is built but never delivered.
        finesSpec.handler?.onEvent(event)
    }

    override fun sendOpenScreen(pushUin: String?) {
        // sendPushReceived takes the push uin second and the fine uin third. Only this call fills
        // the push slot; the other push calls pass the fine uin third.
        finesSpec.sendPushReceived("OPEN_SCREEN", pushUin, null)
    }

    override fun sendPayFine(fineUin: String) {
        finesSpec.sendPushReceived("PAY_FINE", null, fineUin)
    }

    override fun sendDelayedPaymentFailed(fineUin: String) {
        finesSpec.sendPushReceived("DELAYED_PAYMENT_FAILED", null, fineUin)
    }

    override fun sendPhotoAvailable(uin: String) {
        finesSpec.sendPushReceived("PHOTO_AVAILABLE", null, uin)
    }


    override fun trackAsset(vehicleType: String, assetId: String?) {
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "Vehicle_Spec_Shown")
        finesSpec.eventEditor.setParam(event, "type", vehicleType)
        finesSpec.eventEditor.setParam(event, "asset", assetId)
        finesSpec.handler?.onEvent(event)
    }

    override fun sendBannerShown(bannerId: String) {
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "FinesList_Banner_Shown")
        finesSpec.eventEditor.setParam(event, "banner", bannerId)
        finesSpec.handler?.onEvent(event)

    }

    override fun sendBannerOpened(bannerId: String) {
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "FinesList_Banner_Opened")
        finesSpec.eventEditor.setParam(event, "banner", bannerId)
        finesSpec.handler?.onEvent(event)
    }

    fun sendFinesShown(finesCount: Int, finesAmount: MoneyAmount, permissionFromAction: Boolean, afterSearch: Boolean,
                                finesListType: UiAnalyticRepository.FinesListType) {
        // A search result wins over an empty list: afterSearch true with 0 fines still reports
        // "search".
        val state = if (afterSearch) {
            "search"
        } else if (finesCount == 0) {
            "empty"
        } else {
            "normal"
        }
        val tabParam = when(finesListType) {
            UiAnalyticRepository.FinesListType.ALL_FINES -> "all_fines"
            UiAnalyticRepository.FinesListType.DRIVERS -> "drivers"
            UiAnalyticRepository.FinesListType.CARS -> "cars"
        }
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "Fines_Shown")
        finesSpec.eventEditor.setParam(event, "state", state)
        finesSpec.eventEditor.setParam(event, "fines_num", finesCount)
        // The amount is cut to an int, dropping any fraction, e.g. 1500.75 is sent as 1500.
        finesSpec.eventEditor.setParam(event, "fines_sum", finesAmount.value.toInt())
        // Reported as the inverse of the flag: true when the permission did not come from an
        // action.
        finesSpec.eventEditor.setParam(event, "notifications_offer", !permissionFromAction)
        finesSpec.eventEditor.setParam(event, "tab_type", tabParam)
        finesSpec.handler?.onEvent(event)
    }

    fun sendOwnerDataShown(fines: List<Fine>) {
        // A uin is sent only for exactly one fine; an empty or multi-fine list sends null.
        val fineUin = fines.singleOrNull()?.uin
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "OwnerData_Shown")
        finesSpec.eventEditor.setParam(event, "uin", fineUin)
        finesSpec.handler?.onEvent(event)

    }

    fun sendPayShown(fines: List<Fine>) {
        // Two or more fines report a group event with no uin.
        if (fines.size > 1){
            val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "GroupPay_Shown")
            finesSpec.handler?.onEvent(event)
        } else  {
            // Exactly one fine is expected here; single() throws on an empty list.
            val uin = fines.single().uin
            val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "Pay_Shown")
            finesSpec.eventEditor.setParam(event, "uin", uin)
            finesSpec.handler?.onEvent(event)
        }
    }

    fun sendPayResultShown(success: Boolean, fines: List<Fine>, suggestPage: PaymentOffer?) {
        // The when covers every offer plus null, so a missing offer sends a null "offer"
        // parameter.
        val suggestPageParam = when(suggestPage) {
            PaymentOffer.SIGN_UP -> "notification"
            PaymentOffer.GO_ABROAD -> "goabroad"
            PaymentOffer.ORDER_TINKOFF_CARD -> "card"
            PaymentOffer.TINKOFF_DRIVE_CARD -> "tdrive"
            null                                  -> null
        }

        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "PayResult_Shown")
        finesSpec.eventEditor.setParam(event, "result", if (success) "success" else "error")
        finesSpec.eventEditor.setParam(event, "offer", suggestPageParam)
        // Like the owner data event, the uin is attached only when exactly one fine was paid.
        finesSpec.eventEditor.setParam(event, "uin", fines.singleOrNull()?.uin)
        finesSpec.handler?.onEvent(event)
    }

    override fun sendRateAction(action: Boolean) {
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "Rate_Action")
        finesSpec.eventEditor.setParam(event, "action", action)
        finesSpec.handler?.onEvent(event)
    }

    override fun sendBannerClosed(bannerId: String) {
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "FinesList_Banner_Closed")
        finesSpec.eventEditor.setParam(event, "banner", bannerId)
        finesSpec.handler?.onEvent(event)
    }
}

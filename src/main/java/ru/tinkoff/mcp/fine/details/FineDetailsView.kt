/*
 * Declares the commands the fine details presenter sends to its screen, with a Moxy strategy per
 * command that decides what is replayed when a view reattaches. Untagged commands keep only the
 * latest call of each method. One-shot commands run once and are not replayed.
 */
package ru.tinkoff.mcp.fine.details

import android.graphics.drawable.Drawable
import java.io.File
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.talrifen.cards.AuthorizationView
import ru.tinkoff.mcp.domain.fine.BailiffInfo
import ru.tinkoff.mcp.domain.fine.Coordinates
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.violationphoto.photo.Photo

/**
 * The fine details screen. Commands that share a tag replace each other, so a recreated screen
 * shows only the latest of them.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface FineDetailsView : AuthorizationView {

    /**
     * Runs once on an attached view and is then dropped, so a recreated screen does not reopen the
     * options or repeat the navigation commands that follow.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReceiptOptions(expand: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openOffenceDetails()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openViolationMap()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openQuestions()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openBailiffInfo(bailiffInfo: BailiffInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPhotos()

    /**
     * Uses the interface default, so only the latest call of this method is kept, independently of
     * other methods.
     */
    fun showActualCost(price: MoneyAmount)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPaymentFailedDetails()

    fun showTitle(label: String)

    fun showVehicleImage(drawable: Drawable)

    /**
     * showPhotos, showPhotoLoadingFailed, showPhotoLicensePlateError and showPhotoLoading share
     * this tag, so whichever was called last is the only one replayed.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "photo")
    fun showPhotos(photos: List<Photo>)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "photo")
    fun showPhotoLoadingFailed(description: String, isRetryAvailable: Boolean)

    fun showLicensePlate(description: String)

    /**
     * A later hideShimmer removes a pending showLoading, so a reattached view does not stay in the
     * loading state.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "loading")
    fun hideShimmer()

    fun showShortOffence(offence: String)

    fun setLicensePlateVisible(visible: Boolean)

    fun setOffenceDateVisible(visible: Boolean)

    fun setAddressVisible(visible: Boolean)

    fun setAddressSectionVisible(visible: Boolean)

    fun setCarouselsVisible(visible: Boolean)

    fun setMapVisible(visible: Boolean)

    fun setPhotoSectionVisible(visible: Boolean)

    fun setSwitchMarkPaidVisible(visible: Boolean)

    fun setIntruderVisible(visible: Boolean)

    fun setFineStatusVisible(visible: Boolean)

    fun setStatusPaymentFailedVisible(visible: Boolean)

    fun setFineQuestionsVisible(visible: Boolean)

    fun setPaymentCommissionVisible(visible: Boolean)

    fun setSeriesNumberVisible(visible: Boolean)

    fun setPaymentStatusVisible(visible: Boolean)

    fun setPaymentActionVisible(visible: Boolean)

    /**
     * Shares its tag with hidePassedToBailiffAndPayment and showPaymentResult, so only the newest
     * of the three is replayed.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "payment")
    fun showPaymentStatusMessage(status: String)

    fun showIntruder(description: String)

    /**
     * A driver licence and a vehicle document replace each other, so only the last shown series
     * number is replayed.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "document")
    fun showDriverLicence(seriesNumber: String)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "document")
    fun showVehicleDocument(seriesNumber: String)

    fun showAddress(address: String)

    fun showOffenceDate(date: String)

    fun showFineStatus(status: CharSequence)

    fun showPrices(oldPrice: MoneyAmount, newPrice: MoneyAmount)

    fun showPenaltyIcon(drawable: Drawable)

    /**
     * The paid and unpaid toggles replace each other.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "mark_paid")
    fun showMarkAsUnpaid()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "mark_paid")
    fun showMarkAsPaid()

    fun showCoordinates(coordinates: Coordinates)

    fun showProtocolDetails(description: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReceiptSaved(file: File)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReceiptSentSuccess()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReceiptSendError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReceiptSaveError()

    fun showPaymentCommission(amount: MoneyAmount)

    /**
     * Uses the payment tag, not the bailiff tag, so it does not remove a stored
     * showPassedToBailiff.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "payment")
    fun hidePassedToBailiffAndPayment()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "bailiff")
    fun showPassedToBailiff()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "bailiff")
    fun hidePassedToBailiff()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPayment(isReadyForPayStatus: PayUseCase.ReadyForPayStatus)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "photo")
    fun showPhotoLicensePlateError(description: String)

    /**
     * PhotoLoadStateConsumer passes the percent loaded here.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "photo")
    fun showPhotoLoading(photoMaxTimeSeconds: Int)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "payment")
    fun showPaymentResult()

    /**
     * Untagged, so it is replayed independently of the tagged payment commands.
     */
    fun showPaymentState(isProcessing: Boolean, details: String)
}

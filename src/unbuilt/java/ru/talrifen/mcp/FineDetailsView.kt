/*
 * Moxy view for the fine details screen. The default AddToEndSingleStrategy keeps only the last
 * call of each command and replays the kept calls, in order, when a view attaches.
 * OneExecutionStateStrategy commands run once and are then removed from the state. SkipStrategy
 * commands reach only an attached view and are dropped otherwise.
 */
package ru.talrifen.mcp

import android.graphics.drawable.Drawable
import java.io.File
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.domain.fine.BailiffInfo
import ru.tinkoff.mcp.domain.fine.Coordinates
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.violationphoto.photo.Photo

@StateStrategyType(AddToEndSingleStrategy::class)
internal interface FineDetailsView : AuthorizationView {

    fun showTitle(title: String)
    fun showSubtitle(subtitle: String)
    fun showSecondTitle(secondTitle: String)

    fun setLoading(loading: Boolean)
    fun showErrorState()

    fun setPaymentEnabled(enabled: Boolean)

    /**
     * Runs once and is not replayed, so reattaching does not reopen the payment screen.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPaymentScreen()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReceipt(receiptFile: File)
    /**
     * Lost if no view is attached when called.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showNotFound()

    fun showCardNumber(cardNumber: String?)
    fun showAmount(amount: String)

    /**
     * showPhoto, setPhotoProgress, showPhotoCount and showPhotos share the "photo_progress" tag,
     * so each call replaces whichever of those four was kept last.
     */
    @StateStrategyType(tag = "photo_progress", value = AddToEndSingleTagStrategy::class)
    fun showPhoto(id: String)
    @StateStrategyType(tag = "photo_progress", value = AddToEndSingleTagStrategy::class)
    fun setPhotoProgress(id: String, progress: Boolean)
    fun setPhotoVisible(visible: Boolean)
    fun setCheckEnabled(enabled: Boolean)

    fun showNoPhotos()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPhotoPicker()

    fun showDescription(description: String?)

    fun showDate(date: String)
    fun showNumber(number: String)
    fun showStatus(status: String)
    fun showSummary(date: String)
    fun hideSummary()

    /**
     * Not saved in the view state; a recreated view will not show the bailiff info again unless
     * the presenter repeats the call.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showBailiffInfo(info: BailiffInfo)

    fun hideCheckButton()
    fun hideImages()

    fun showBanner(show: Boolean, source: String)
    fun hideBanner()

    fun showRetry()
    @StateStrategyType(SkipStrategy::class)
    fun showRetryMessage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBackButton()

    @StateStrategyType(SkipStrategy::class)
    fun showEmptyState()
    /**
     * Skipped when detached, so readiness must be re-sent after the view reattaches.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showPayReadiness(payReadinessStatus: PayUseCase.ReadyForPayStatus)

    fun showCommission(amount: MoneyAmount)
    fun showTotal(amount: MoneyAmount)
    /**
     * showAmounts, showCommission and showTotal are separate commands, so each keeps its own last
     * call and all may be replayed, with the latest applied last.
     */
    fun showAmounts(total: MoneyAmount, commission: MoneyAmount)

    @StateStrategyType(tag = "photo_progress", value = AddToEndSingleTagStrategy::class)
    fun showPhotoCount(photoCount: Int)
    @StateStrategyType(tag = "photo_progress", value = AddToEndSingleTagStrategy::class)
    fun showPhotos(photos: List<Photo>)

    fun showLogo(drawable: Drawable?)
    fun showMap(coordinates: Coordinates)
    fun showIcon(drawable: Drawable?)

    fun setTimerVisible(visible: Boolean)

    fun setScrollable(enabled: Boolean)
    fun setVisible(visible: Boolean)

    fun setDividerVisible(visible: Boolean)

    fun setLoadingEnabled(visible: Boolean)
    fun setEmptyVisible(visible: Boolean)
    fun setErrorVisible(visible: Boolean)
    fun setRetryVisible(visible: Boolean)
    fun setRefreshEnabled(enabled: Boolean)
    fun setSwipeEnabled(enabled: Boolean)
    fun setTitleVisible(visible: Boolean)

    fun setButtonEnabled(enabled: Boolean)
    /**
     * Unlike the other setters, busy state is not replayed, so a reattached view does not restore
     * it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setBusy(busy: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDeleteDialog()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideKeyboard()

    fun setToolbarText(text: CharSequence?)
    fun hideLoader()

}

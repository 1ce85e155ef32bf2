/*
 * Moxy view contract for the fine details screen, built on AuthorizationView. Commands marked
 * AddToEndSingleStrategy keep only the latest call of that method in the view state and replay it
 * when a view reattaches. Commands marked OneExecutionStateStrategy are delivered once, to the
 * current or next attached view, and are never replayed. Screen content such as details, amounts,
 * icon, dates and pay-button state therefore survives view recreation, while messages, warnings,
 * retry prompts, file opening and progress do not.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable

import java.io.File

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

interface FineDetailsView3 : AuthorizationView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNotFound()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setPayButtonEnabled(enabled: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNoInternet()
    /**
     * showFineDetails and hideFineDetails are separate commands, so both can stay in the replay
     * queue, and their order decides what a reattached view shows.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFineDetails()
    /**
     * Progress is delivered once, so a recreated view does not get its progress state back from
     * this command.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setProgress(show: Boolean)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDetailsVisible(enabled: Boolean)
    /**
     * The file opens once and is not opened again after recreation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFile(documentFile: File)
    /**
     * A later setRefreshing call replaces the earlier one in the view state, so only the last
     * value is replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshing(refreshing: Boolean)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocation(location: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetry()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideFineDetails()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideLoading()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWarning(message: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDate(dateString: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFineDocument(document: FineDocumentUi)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showIcon(iconDrawable: Drawable)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFineSummary(item: FineSummaryUi)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCaption(caption: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showAmounts(amount: MoneyAmount, discount: MoneyAmount)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showThrowable(throwable: Throwable)
}

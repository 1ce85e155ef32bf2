package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase

/**
 * Methods without their own strategy replace any earlier queued call to the same method, so a
 * recreated view gets only the latest value of each.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PayView : PaymentMvpView {
    fun setFlagY(flag: Boolean)
    /**
     * Skip commands go only to views attached right now and are not replayed after recreation.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showCardsList()
    fun showFines(items2: List<FineListItem2>, title: String, banner: FinesListBannerUi?)
    fun showBanner(banner: FinesListBannerUi?)
    fun showItems(items: List<FineListItem2>, visible: Boolean, enabled: Boolean)
    fun setFlagE(flag: Boolean)
    fun showMessageDialog(show: Boolean, message: String, title: String)
    fun setFlagA(flag: Boolean)
    fun setFlagB(flag: Boolean)
    fun showMessage(text: String)
    fun setFlagC(flag: Boolean)
    fun showPaymentSuccess()
    fun setFlagD(flag: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDone()
    @StateStrategyType(SkipStrategy::class)
    fun showDuration(duration: Long)
    fun setFlagF(flag: Boolean)
    @StateStrategyType(SkipStrategy::class)
    fun hideProgress4()
    /**
     * One-execution commands are delivered once and then dropped, so the title is not reapplied
     * after recreation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTitle(title: String)
    @StateStrategyType(SkipStrategy::class)
    fun showReadyForPay(status: PayUseCase.ReadyForPayStatus)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFinesListBanner(payload: FinesListBannerPayload)
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showError()
}

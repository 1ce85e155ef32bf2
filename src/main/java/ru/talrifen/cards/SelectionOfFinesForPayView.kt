/*
 * Moxy view for selecting fines to pay, extending AuthorizationView;
 * SelectionOfFinesForPayViewState turns each call into a queued command.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * By default, each command replaces the earlier one of the same kind in the replayed state.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SelectionOfFinesForPayView : AuthorizationView {
    fun setPaymentEnabled(enabled:Boolean)
    fun setSummaryVisible(visible: Boolean)
    /**
     * Count and amount travel in one command, so a replay restores both together.
     */
    fun showTotalAmount(unpaidFinesCount: Int, totalAmount: MoneyAmount)
    /**
     * The payment result is a one-time event: it is skipped rather than replayed when the view
     * reattaches.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showPaymentResult(status: PayUseCase.ReadyForPayStatus)
    /**
     * Kotlin's List here maps to a wildcard list type in the Java view state.
     */
    fun showFines(fines: List<FinesListItem>)
}

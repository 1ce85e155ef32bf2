/*
 * Contract for an insurance screen: loading, errors, navigation to policy details,
 * re-authorisation by email, an add-insurance dialog, a policy offer with an expired flag,
 * CascoData, and a document option list with submit and progress state.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.tisdk.casco.CascoData

/**
 * One-shot by default; options, submit state and progress are kept and replayed on reattach.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface InsuranceView : BaseMvpView, ErrorStateView {
    fun showLoading()

    fun navigateToPolicyDetails()

    fun openReAuthByEmailScreen()

    fun showAddInsuranceDialog()

    fun showNetworkError()
    
    /**
     * Because this falls under the one-shot default, showPolicy is not replayed: after a reattach,
     * the quotes and the expired flag appear only if this is called again.
     */
    fun showPolicy(quotes: BuyingQuotes, isExpired: Boolean)
    fun showCascoData(cascoData: CascoData)
    override fun showError()
    override fun hideError()
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOptions(options: List<VehicleDocumentsUi>)
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSubmitEnabled(enabled: Boolean)
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setProgressVisible(visible: Boolean)
}

/*
 * Drives the policy details screen from an InsurancePolicyDetailsUseCase and an
 * InsuranceFormatter. On first attach, it registers a callback for loading prolongation quotes. It
 * then formats policy2 into text for each view row and uses isPolicyExpiringSoon to decide whether
 * the prolong button and status warning appear. All output goes through viewState, so Moxy can
 * replay it to a recreated activity. onPresenterReady disposes the use case and clears
 * AppComponentProvider's cached component.
 */
package ru.tinkoff.mcp.insurance.details

import moxy.InjectViewState
import ru.talrifen.cards.AppComponentProvider
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.BuyingQuotes
import ru.talrifen.cards.InsuranceDetailsView
import ru.talrifen.cards.InsuranceFormatter
import ru.talrifen.cards.InsurancePolicyDetailsUseCase
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.DeauthorizeUserUseCase

@InjectViewState
class InsuranceDetailsPresenter(insurancePolicyDetailsUseCase: InsurancePolicyDetailsUseCase, uiModelTransformer: InsuranceFormatter,
                                            deauthorizeUserUseCase: DeauthorizeUserUseCase) : BasePresenter<InsuranceDetailsView>(
        deauthorizeUserUseCase) {
    val insurancePolicyDetailsUseCase: InsurancePolicyDetailsUseCase
    val uiModelTransformer: InsuranceFormatter

    init {
        this.insurancePolicyDetailsUseCase = insurancePolicyDetailsUseCase
        this.uiModelTransformer = uiModelTransformer
        // Places the use case in the base presenter's children map under a fixed key.
        children.put("insurance_details_use_case", insurancePolicyDetailsUseCase)
    }

    override fun onPresenterReady() {
        // looks up the current component before the cached one is released
        AppUtils.currentComponent()
        val appComponentProvider = AppComponentProvider.instance
        insurancePolicyDetailsUseCase.dispose()

        appComponentProvider.cacheComponent = null
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val viewModelTransformer = uiModelTransformer
        // Progress is shown in onStart and hidden on either error or success; errors are passed to
        // the base presenter's handleError.
        insurancePolicyDetailsUseCase.buyDataCollectionUseCase.setProlongView(object : LoadCallback<BuyingQuotes> {
            override fun onError(error: Throwable) {
                viewState.hideProgress()
                handleError(error)
            }

            override fun onStart() {
                viewState.showProgress()
            }

            override fun onSuccess(data: BuyingQuotes) {
                val result = data as BuyingQuotes?
                viewState.hideProgress()
                viewState.showPaymentOffer(result!!)
            }
        })
        val policy = insurancePolicyDetailsUseCase.policy2
        // capitalize upper-cases only the first character of the formatted end date.
        viewState.showCarNumber(viewModelTransformer.formatPolicyEndDate(policy, true).capitalize())
        viewState.showMessage(viewModelTransformer.getSeriesAndNumber(policy))
        // Shows an empty company row when the policy has no company name.
        viewState.showError(policy.company?.name ?: "")
        viewState.showDocumentNumber(viewModelTransformer.getVehicleName(policy))
        viewState.showDate(viewModelTransformer.getInsurerFullName(policy))
        viewState.showPhotos(viewModelTransformer.getDriverNames(policy))
        // One flag drives both visibilities, and the status text is sent only when the flag is
        // true, so a policy that is not expiring leaves the warning row unset.
        val policyExpiringSoon = insurancePolicyDetailsUseCase.prolongationUseCase.isPolicyExpiringSoon(insurancePolicyDetailsUseCase.policy2)
        viewState.setLoading(policyExpiringSoon)
        viewState.setPayButtonEnabled(policyExpiringSoon)
        if (policyExpiringSoon) viewState.showAmount(viewModelTransformer.getPolicyStatusText(policy))
    }
}

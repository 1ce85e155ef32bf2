/*
 * Displays one insurance policy's details and starts a prolongation purchase from them. Moxy
 * builds the presenter through createInsuranceDetailsPresenter and then calls the view methods
 * here, each of which sets one row's text or one widget's visibility. Tapping prolongBtn calls
 * prolongCasco on the presenter's use case with its asset and policy2. The result comes back
 * through the callback the presenter registered, and a success reaches showPaymentOffer, which
 * opens the OSAGO buying flow.
 */
package ru.tinkoff.mcp.insurance.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.activity_insurance_details.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BuyingQuotes
import ru.talrifen.cards.InsuranceDetailsView
import ru.talrifen.cards.R
import ru.tinkoff.tisdk.InsuranceBuyingEntrance

/**
 * Screen showing one insurance policy; InsuranceDetailsView method names do not match the widgets they fill,
 * so each override writes into the row noted on it.
 */
class InsuranceDetailsActivity : BaseMvpActivity(), InsuranceDetailsView {
    @InjectPresenter
    lateinit var insuranceDetailsPresenter: InsuranceDetailsPresenter

    override fun showAmount(warning: String) {
        expiryDateWarning.text = warning
    }

    override fun showCarNumber(text: String) {
        expiryDate.setDescription(text)
    }

    override fun showDocumentNumber(text: String) {
        vehicle.setDescription(text)
    }

    override fun showDate(text: String) {
        insurer.setDescription(text)
    }

    override fun showPhotos(drivers: Array<String>) {
        // With two or more names the plural title is used, and with zero or one the singular;
        // names are joined one per line, so an empty array leaves the description blank.
        driver.setTitle(getString(if (drivers.size > 1) R.string.insurance_drivers else R.string.insurance_driver))
        driver.setDescription(drivers.joinToString("\n"))

    }

    override fun showMessage(text: String) {
        number.setDescription(text)
    }

    override fun showError(text: String) {
        company.setDescription(text)
    }

    override fun injectDependencies() {
        AppUtils.appComponent().inject(this)
    }

    /**
     * Reads the lateinit property, so calling this before Moxy has bound the presenter throws
     * UninitializedPropertyAccessException.
     */
    override fun createPresenter(): InsuranceDetailsPresenter {
        return insuranceDetailsPresenter
    }

    /**
     * Moxy calls this to build the presenter; the details use case is the one the insurance tab
     * filled with the chosen asset and policy.
     */
    @ProvidePresenter
    fun createInsuranceDetailsPresenter(): InsuranceDetailsPresenter {
        val component = AppUtils.appComponent()
        val insuranceDetailsUseCase = component.insurancePolicyDetailsUseCase()
        return InsuranceDetailsPresenter(insuranceDetailsUseCase, component.insuranceFormatter(),
            component.deauthorizeUserUseCaseProvider.get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before prolongBtn is touched, because the synthetic property
        // looks the button up in the inflated content.
        setContentView(R.layout.activity_insurance_details)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_blue)
        prolongBtn.setOnClickListener {
            insuranceDetailsPresenter.insurancePolicyDetailsUseCase.buyDataCollectionUseCase.prolongCasco(insuranceDetailsPresenter.insurancePolicyDetailsUseCase.asset, insuranceDetailsPresenter.insurancePolicyDetailsUseCase.policy2)
        }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            // Carries no extras; the screen reads its policy from the shared use case instead.
            return Intent(context, InsuranceDetailsActivity::class.java)
        }
    }

    override fun setPayButtonEnabled(enabled: Boolean) {
        expiryDateWarning.visibility = if(enabled) View.VISIBLE else View.GONE
    }

    override fun setLoading(loading: Boolean) {
        // Passing true makes the prolong button visible, and false removes it from the layout
        // entirely.
        prolongBtn.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun showPaymentOffer(osagoData: BuyingQuotes) {
        InsuranceBuyingEntrance.instance().startOsago(osagoData.buyingProcessId, this, null, true, osagoData.quickQuoteData, osagoData.fullQuoteData)
    }
}

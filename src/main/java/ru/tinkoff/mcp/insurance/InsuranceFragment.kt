/*
 * Shows the insurance tab: a list of vehicles with their policies, a placeholder card, and a
 * toolbar add item. User actions are forwarded to InsurancePresenter. The presenter is built in
 * buildPresenter from the application component. It pushes results back through the InsuranceView
 * methods, which update the adapter, toggle visibility, or launch activities and the purchase SDK
 * flows. Error display is not drawn here; it is delegated to the host activity captured in
 * onAttach. Scrolling passes the assets currently on screen to presenter.restoreAssets.
 */
package ru.tinkoff.mcp.insurance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMcpFragment
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.BuyInsuranceDataCollectionUseCaseImpl
import ru.talrifen.cards.BuyingQuotes
import ru.talrifen.cards.InsuranceView
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.ErrorStateView
import ru.talrifen.cards.InsuranceAdapter
import ru.talrifen.cards.InsuranceBadgeUseCase
import ru.talrifen.cards.InsuranceItemDecoration
import ru.talrifen.cards.InsurancePricesUpdater
import ru.talrifen.cards.ProgressRangeListener
import ru.talrifen.cards.R
import ru.talrifen.cards.GetCurrentTimeUseCase
import ru.talrifen.cards.R.id as ViewIds
import ru.talrifen.cards.VisibleRangeScrollListener
import ru.tinkoff.mcp.common.ui.dialogs.ProgressView
import ru.tinkoff.mcp.document.insurance.InsuranceReminderActivity
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsurancePolicyType
import ru.tinkoff.mcp.insurance.details.InsuranceDetailsActivity
import ru.tinkoff.tisdk.InsuranceBuyingEntrance
import ru.tinkoff.tisdk.InsurancePolicy
import ru.tinkoff.tisdk.casco.CascoData
import ru.talrifen.cards.VehicleDocumentsUi

/**
 * One class serves as the view contract, the adapter click listener and the bottom sheet listener,
 * so the presenter, the list items and the dialog all call back into this fragment.
 */
class InsuranceFragment : BaseMcpFragment(), InsuranceView, InsuranceAdapter.InsuranceClickListener, BottomSheetDialog.BottomSheetListener {

    companion object {
        fun create(): InsuranceFragment = InsuranceFragment()
    }

    /**
     * Injected in initViews and read in onViewCreated when the adapter is built, so injection has
     * to happen before the view is created.
     */
    @Inject
    lateinit var getCurrentTimeUseCase: GetCurrentTimeUseCase

    @InjectPresenter
    lateinit var presenter: InsurancePresenter

    /**
     * Moxy calls this through the binder's providePresenter when no presenter exists yet for this
     * fragment. Every dependency comes from the application component, and InsurancePricesUpdater
     * and InsuranceBadgeUseCase are built inline with the same io and main schedulers.
     */
    @ProvidePresenter
    fun buildPresenter(): InsurancePresenter {
        val component: ApplicationComponent = AppUtils.appComponent() as ApplicationComponent
        return InsurancePresenter(InsurancePricesUpdater(component.getDocumentsUseCase(),
                component.tisdkEventHelper(),
                component.getInsurancePolicyUseCase(),
                component.cachedInsurancesPricesUseCase(),
                component.ioScheduler(),
                component.mainScheduler()),
                component.buyInsuranceDataCollectionUseCase(),
                component.syncDocumentsInstantAppUseCase(),
                component.restoreVehicleUseCase(),
                component.insuranceFormatter(),
                InsuranceBadgeUseCase(component.configRepository(), component.policyExpirationUseCase(), component.checkInsuranceReminderProlongationUseCase(),
                        component.appDataProvider(), component.ioScheduler(), component.mainScheduler()),
                component.vehicleInsuranceProvider.get(),
                component.deauthorizeUserUseCase())
    }

    /**
     * Set in onViewCreated. setProgressVisible reads menuAddView and the scroll callback reads
     * adapter, so neither may run before the view exists.
     */
    lateinit var adapter: InsuranceAdapter
    lateinit var menuAddView: MenuItem
    lateinit var insuranceBadge: ErrorStateView

    override fun initViews() {
        val appComponent: ApplicationComponent = AppUtils.appComponent() as ApplicationComponent
        appComponent.injectInsuranceFragment(this)
    }

    override fun createPresenter(): InsurancePresenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ErrorStateView, otherwise this cast throws on attach.
        // showError and hideError only forward to it.
        insuranceBadge = context as ErrorStateView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_insurance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.toolbarTitle)!!.text = getString(R.string.main_tab_insurance)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)!!
        toolbar.inflateMenu(R.menu.menu_add)
        // The click goes through presenter.viewState rather than calling showAddInsuranceDialog
        // directly, so the command is issued via Moxy's view state.
        toolbar.findViewById<View>(R.id.menu_add)!!.setOnClickListener {
            presenter.viewState.showAddInsuranceDialog()
        }
        menuAddView = toolbar.menu.findItem(R.id.menu_add)
        adapter = InsuranceAdapter(requireContext(), this, getCurrentTimeUseCase)
        requireView().findViewById<RecyclerView>(ViewIds.recycler)!!.adapter = adapter
        //отключаем анимацию изменения элементов списка
        (requireView().findViewById<RecyclerView>(ViewIds.recycler)!!.itemAnimator as? SimpleItemAnimator)?.let {
            it.supportsChangeAnimations = false
        }
        requireView().findViewById<RecyclerView>(ViewIds.recycler)!!.addItemDecoration(InsuranceItemDecoration(requireContext()))
        requireView().findViewById<RecyclerView>(ViewIds.recycler)!!.addOnScrollListener(VisibleRangeScrollListener(
                requireView().findViewById<RecyclerView>(ViewIds.recycler)!!,
                object : ProgressRangeListener {
                    // Maps each adapter position in the visible range to its VehicleAsset. For
                    // example, a range of 3..5 sends the sources of items 3, 4 and 5 to
                    // restoreAssets.
                    override fun onRangeChanged(newRange: IntRange) {
                        val list = ArrayList<VehicleAsset>()
                        for (i in newRange) {
                            val item = adapter.getItem(i)
                            list.add(item.source)
                        }
                        presenter.restoreAssets(list)
                    }

                    // A reset sends an empty list, so the presenter receives no assets to restore.
                    override fun onReset() {
                        presenter.restoreAssets(emptyList())
                    }
                }
        ))
        // Fills the placeholder card with fixed labels and disables its reminder button. The card
        // is visible only while setProgressVisible(true) hides the list.
        requireView().findViewById<View>(ViewIds.stubInsurance)!!
                .findViewById<TextView>(ViewIds.vehicleName)!!.text = getString(R.string.document_car)
        requireView().findViewById<View>(ViewIds.stubInsurance)!!
                .findViewById<TextView>(ViewIds.vehicleLicensePlate)!!.text = getString(R.string.insurance_stub_license_plate)
        requireView().findViewById<View>(ViewIds.stubInsurance)!!
                .findViewById<IndicatorView>(ViewIds.reminderBtn)!!.isEnabled = false
        requireView().findViewById<View>(ViewIds.stubInsurance)!!
                .findViewById<InsurancePolicyView>(ViewIds.osagoPolicy)!!.buttonText = getString(R.string.insurance_policy_calculate)
        // The placeholder's OSAGO button takes the same path as dialog item 2, and its CASCO
        // button the same path as item 1; both pass no vehicle.
        requireView().findViewById<View>(ViewIds.stubInsurance)!!
                .findViewById<InsurancePolicyView>(ViewIds.osagoPolicy)!!.onPriceBtnClickListener = {
                    presenter.requestBuyInsurance(null)
                }
        requireView().findViewById<View>(ViewIds.stubInsurance)!!
                .findViewById<InsurancePolicyView>(ViewIds.cascoPolicy)!!.buttonText = getString(R.string.insurance_policy_calculate)
        requireView().findViewById<View>(ViewIds.stubInsurance)!!
                .findViewById<InsurancePolicyView>(ViewIds.cascoPolicy)!!.onPriceBtnClickListener = {
                    presenter.requestInsuranceDetails(null)
                }
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // isAdded keeps this from running before attachment, when insuranceBadge is not yet set.
        // When the tab becomes visible, the host's error state is cleared.
        if (isAdded && visible) presenter.viewState.hideError()
    }

    override fun hideError() {
        insuranceBadge.hideError()
    }

    override fun showError() {
        insuranceBadge.showError()
    }

    override fun navigateToPolicyDetails() {
        startActivity(InsuranceDetailsActivity.createIntent(requireContext()))
    }

    override fun showLoading() {
        // Opens InsuranceReminderActivity with its flag set to true; no progress indicator is
        // shown here.
        startActivity(InsuranceReminderActivity.createIntent(requireContext(), true))
    }

    override fun openReAuthByEmailScreen() {
        navigateToAuth()
    }

    override fun showAddInsuranceDialog() {
        val builder = BottomSheetDialog.BottomSheetBuilder(requireContext())
        // Item ids 1 and 2 must match the branches in onItemSelected; changing either here means
        // changing it there too.
        builder.addItemWithLabelId(1L, R.string.insurance_casco_policy_title)
        builder.addItemWithLabelId(2L, R.string.insurance_osago_policy_title)
        // The tag "add_insurance" is matched in onItemSelected to route the chosen item.
        showDialog(builder.build(), "add_insurance")
    }

    override fun onItemSelected(tag: String, id: Long) {
        // Any other tag, or any id other than 1 or 2, is ignored.
        when (tag) {
            "add_insurance" -> {
                when (id) {
                    1L -> presenter.requestInsuranceDetails(null)
                    2L -> presenter.requestBuyInsurance(null)
                }
            }
        }
    }

    override fun showOptions(insurances: List<VehicleDocumentsUi>) {
        adapter.submitList(insurances)
    }

    override fun onVehicleClicked(vehicle: VehicleAsset) {
        presenter.showInsuranceReminder(vehicle)
    }

    override fun onPolicyProlongClicked(vehicle: VehicleAsset, policy: InsurancePolicy) {
        presenter.saveInsurancePolicy(vehicle, policy)
    }

    override fun onInsuranceTypeClicked(vehicle: VehicleAsset, type: InsurancePolicyType) {
        // Only OSAGO and CASCO start data loading; every other policy type does nothing.
        when (type) {
            // Casts to BuyInsuranceDataCollectionUseCaseImpl; any other implementation of buyInsuranceUseCase
            // throws ClassCastException here.
            InsurancePolicyType.OSAGO -> (presenter.buyInsuranceDataCollectionUseCase as BuyInsuranceDataCollectionUseCaseImpl).loadOsagoData(vehicle)
            InsurancePolicyType.CASCO -> (presenter.buyInsuranceDataCollectionUseCase as BuyInsuranceDataCollectionUseCaseImpl).loadCascoData(vehicle)
            else -> {
            }
        }
    }

    override fun onInsurancePolicyClicked(vehicle: VehicleAsset, policy: InsurancePolicy) {
        presenter.buyInsurance(vehicle, policy)
    }

    override fun showCascoData(cascoData: CascoData) {
        // The SDK entry point needs a FragmentActivity, so this must only run while the fragment
        // is attached; a null activity fails the cast.
        InsuranceBuyingEntrance.instance().startCasco(activity = activity as FragmentActivity,
                additionalActivityLaunches = null, cascoData = cascoData)
    }

    override fun showPolicy(osagoData: BuyingQuotes, calcMinimumVersion: Boolean) {
        // The buying process id, calcMinimumVersion and the quick and full quote data are passed
        // unchanged to the SDK's OSAGO flow, which also needs the fragment to be attached.
        InsuranceBuyingEntrance.instance().startOsago(osagoData.buyingProcessId, activity as FragmentActivity,
                null, calcMinimumVersion,
                osagoData.quickQuoteData, osagoData.fullQuoteData)
    }

    override fun setProgressVisible(visible: Boolean) {
        // Passing true hides the add item and the list and shows the placeholder card; false does
        // the reverse. Exactly one of the list and the placeholder is visible at a time.
        menuAddView.isVisible = !visible
        requireView().findViewById<RecyclerView>(ViewIds.recycler)!!.visibility =
                if (!visible) View.VISIBLE else View.GONE
        requireView().findViewById<View>(ViewIds.stubInsurance)!!.visibility =
                if (!visible) View.GONE else View.VISIBLE
    }

    override fun setSubmitEnabled(visible: Boolean) {
        // This call, not setProgressVisible, is the one that toggles the ProgressView itself.
        requireView().findViewById<ProgressView>(ViewIds.progress)!!.visibility =
                if (visible) View.VISIBLE else View.GONE
    }



}

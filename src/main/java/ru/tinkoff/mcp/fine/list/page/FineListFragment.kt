/*
 * Shows one page of fines as a RecyclerView built from five adapter sections, driven by a Moxy
 * presenter through the FineListPageView callbacks. The companion factories store the page id, the
 * pay-all flag and the persistent ids of the chosen vehicle, vehicles and drivers in the arguments
 * Bundle. applyArgumentsToPresenter reads them back once and starts the matching document load on
 * the presenter, which then calls the view methods here to change section state and to add or
 * remove sections through setSectionVisible. onViewCreated must run before those view methods,
 * since it builds the adapter and sections they touch; taps and swipe refresh go back to the
 * presenter or to the parent fragment.
 */
package ru.tinkoff.mcp.fine.list.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.github.luizgrp.sectionedrecyclerviewadapter.Section

import kotlinx.android.synthetic.main.fragment_penalty_list.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMcpFragment
import ru.talrifen.cards.R.color as BlueColorRes
import ru.talrifen.cards.DriverErrorConsumer
import ru.talrifen.cards.DriverLicenseUi
import ru.talrifen.cards.DriversFinesConsumer
import ru.talrifen.cards.ErrorDisplay
import ru.talrifen.cards.FineListAcceptor
import ru.talrifen.cards.FineListDataConsumer
import ru.talrifen.cards.FineListEmptyViewHolder
import ru.talrifen.cards.FineListErrorItem
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.FineListViewActions
import ru.talrifen.cards.FineWarningAdapterItem
import ru.talrifen.cards.FinesListBannerNavigator
import ru.talrifen.cards.FinesListBannerPayload
import ru.talrifen.cards.FinesListBannerUi
import ru.talrifen.cards.FinesZipper
import ru.talrifen.cards.IndexedErrorConsumer
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.FineListPageView
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.VehicleDisplayModel
import ru.talrifen.cards.ViewStateCallbacks
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.getColorCompat
import ru.talrifen.cards.subscribeWithIgnoreResult
import ru.talrifen.cards.GetDocumentsUseCaseImpl
import io.reactivex.android.schedulers.AndroidSchedulers

import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.fine.list.page.section.FinesSection
import ru.tinkoff.mcp.fine.list.page.section.PaymentsSection
import ru.tinkoff.mcp.fine.selection.SelectionMode
import ru.tinkoff.mcp.fine.selection.SelectionOfFinesForPayActivity

/**
 * Open so a subclass can override createFinesSection and createSearchInProgressSection and supply
 * different sections.
 */
open class FineListFragment : BaseMcpFragment(), FineListPageView,
    ErrorDisplay {

    companion object {

        /**
         * ARG_VEHICLE_ID, ARG_VEHICLES_IDS and ARG_DRIVERS_IDS hold persistent ids rather than the
         * display models, so the Bundle carries only serializable values.
         */
        private const val ARG_ID = "extra_id"
        private const val ARG_VEHICLE_ID = "extra_vehicle_id"
        private const val ARG_VEHICLES_IDS = "extra_vehicles_ids"
        private const val ARG_DRIVERS_IDS = "extra_drivers_ids"
        private const val ARG_PAY_ALL_FINES_ENABLE = "extra_pay_all_fines_enable_id"

        /**
         * With only an id, null is stored for the vehicle, vehicles and drivers keys, so
         * applyArgumentsToPresenter matches none of its branches and starts no document load.
         */
        fun newInstance(
            id: String,
            payAllFinesEnable: Boolean = true,
            vehicle: VehicleDisplayModel? = null,
            vehicles: MutableList<VehicleDisplayModel>? = null,
            drivers: List<DriverLicenseUi>? = null
        ): FineListFragment {
            return FineListFragment().apply {
                // packArguments is an instance method but reads no fragment state, so it can be
                // called on the new fragment inside apply.
                arguments = packArguments(
                    id = id,
                    payAllFinesEnable = payAllFinesEnable,
                    vehicle = vehicle,
                    vehicles = vehicles,
                    drivers = drivers
                )
            }
        }

        /**
         * Always stores vehicle and driver id lists and no single vehicle id, so the load takes
         * the ALL_FINES branch; for example, an empty drivers list loads vehicle assets alone,
         * while one driver zips driver licenses with vehicle assets.
         */
        fun newInstanceForSelection(
            id: String,
            vehicles: MutableList<VehicleDisplayModel>,
            drivers: List<DriverLicenseUi>,
            payAllFinesEnable: Boolean
        ): FineListFragment {
            return FineListFragment().apply {
                arguments = packArguments(
                    id = id,
                    vehicles = vehicles,
                    drivers = drivers,
                    payAllFinesEnable = payAllFinesEnable
                )
            }
        }
    }

    /**
     * The sections and the adapter below are assigned in onViewCreated; a view method called
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var warningSection: FineWarningAdapterItem

    private lateinit var errorSection: FineListErrorItem

    lateinit var finesSection: FinesSection

    private lateinit var paymentsSection: PaymentsSection

    lateinit var searchInProgressSection: FineListEmptyViewHolder

    lateinit var adapter: SectionedRecyclerViewAdapter

    lateinit var fineClickCallback: FineClickCallback

    /**
     * Applied to the RecyclerView only in onViewCreated, so setSharedRecycledViewPool must be
     * called before the view is created to have any effect.
     */
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null
    /**
     * Moxy fills this field with the instance returned by providePresenter.
     */
    @InjectPresenter
    lateinit var presenter: FineListPresenter

    lateinit var finesListBannerProcessNavigationHelper: FinesListBannerNavigator

    /**
     * requireArguments throws when the fragment has no arguments, and the !! throws when ARG_ID is
     * missing; both factories always store it.
     */
    val pageId: String
        get() = requireArguments().getString(ARG_ID)!!

    // Arguments are handed to the presenter only once
    private var argumentsPending = true

    /**
     * Null models store null entries, which the safe casts in applyArgumentsToPresenter read back
     * as null, so a null argument and an absent key are treated alike. Lists are copied into
     * ArrayList so putSerializable receives a Serializable type.
     */
    fun packArguments(
        id: String,
        payAllFinesEnable: Boolean = true,
        vehicle: VehicleDisplayModel? = null,
        vehicles: MutableList<VehicleDisplayModel>? = null,
        drivers: List<DriverLicenseUi>? = null
    ): Bundle {

        return Bundle().apply {
            putString(ARG_ID, id)
            putSerializable(ARG_VEHICLE_ID, vehicle?.asset?.persistentId)
            putSerializable(ARG_VEHICLES_IDS, vehicles?.map { it.asset.persistentId }?.toCollection(ArrayList()))
            putSerializable(ARG_DRIVERS_IDS, drivers?.map { it.driverLicense.persistentId }?.toCollection(ArrayList()))
            putSerializable(ARG_PAY_ALL_FINES_ENABLE, payAllFinesEnable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast fails when there is no parent fragment or the parent does not implement
        // FineClickCallback.
        fineClickCallback = parentFragment as FineClickCallback
        // Pulled down: the page's documents searched again, past the search cache.
        swipeRefresh.setOnRefreshListener {
            // Nothing in this listener stops the spinner and the result is ignored; the spinner
            // stays on until the presenter calls showRefreshing(false).
            presenter.searchFinesUseCase.syncUnpaidFinesOptionally(presenter.documents, true)
                .subscribeOn(Schedulers.io())
                .subscribeWithIgnoreResult()
        }
        swipeRefresh.setColorSchemeColors(requireContext().getColorCompat(BlueColorRes.blue_6))
        adapter = SectionedRecyclerViewAdapter()
        finesSection = createFinesSection()
        paymentsSection = PaymentsSection(FineListViewActions(this))
        // Both retry items send the tap to presenter.onSyncRetryClick.
        errorSection = FineListErrorItem {
            presenter.onSyncRetryClick()
        }.apply { b = false }
        warningSection = FineWarningAdapterItem {
            presenter.onSyncRetryClick()
        }.apply { b = false }
        searchInProgressSection = createSearchInProgressSection().apply { b = false }
        // c and d start false; showFines sets c to true, showEmptyFines clears it, and
        // showFinesFooter alone changes d.
        finesSection.apply {
            c = false
            d = false
        }
        paymentsSection.apply {
            c = false
            d = false
        }
        // The sections are added in this order, which sets the order they appear in the list:
        // error, search in progress, warning, fines, payments.
        adapter.apply {
            addSection(errorSection)
            addSection(searchInProgressSection)
            addSection(warningSection)
            addSection(finesSection)
            addSection(paymentsSection)
        }
        // The pool is set before the adapter, so views from a pool shared with other pages can be
        // reused as soon as binding starts.
        penaltiesRecycler.setRecycledViewPool(recycledViewPool)
        penaltiesRecycler.adapter = adapter
        penaltiesRecycler.layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the destroyed view release the adapter, whose sections hold
        // callbacks into this fragment and its presenter.
        penaltiesRecycler.adapter = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_penalty_list, container, false)
    }

    /**
     * Each callback forwards to one target: showWith to the parent's click handler, hideWith to
     * payFine, pause and resume to the banner handlers, hide to onDocumentsClick. show routes a
     * fixed string through presenter.viewState, which reaches showTitle on the attached view.
     */
    open fun createFinesSection(): FinesSection {
        return FinesSection(object : ViewStateCallbacks {
            override fun showWith(fine: FineUi) {
                fineClickCallback.onFineClicked(fine)
            }

            override fun hideWith(fine: FineUi) {
                presenter.payFine(fine)
            }

            override fun pause() {
                presenter.onFinesListBannerOpenClick()
            }

            override fun resume() {
                presenter.observeFinesListBanner()
            }

            override fun show() {
                presenter.viewState.showTitle("https://links.example/APP_ID?af_dp=finesapp%3A//fines/notifications/")
            }

            override fun hide() {
                presenter.onDocumentsClick()
            }
        })
    }

    /**
     * The empty-state tap sends the same fixed string through presenter.viewState to showTitle as
     * the fines section does.
     */
    open fun createSearchInProgressSection(): FineListEmptyViewHolder {
        return FineListEmptyViewHolder {
            presenter.viewState.showTitle("https://links.example/APP_ID?af_dp=finesapp%3A//fines/notifications/")
        }
    }

    /**
     * The message and tracking id are stored before the section is toggled, so they are in place
     * when the rows are inserted. Errors and content exclude each other; for example,
     * setErrorVisible(true, "x", null) inserts the error and removes fines and payments, while the
     * search and warning sections are left alone.
     */
    override fun setErrorVisible(visible: Boolean, errorMessage: String?, trackingId: String?) {
        errorSection.errorMessage = errorMessage
        errorSection.trackingId = trackingId
        setSectionVisible(errorSection, visible)
        setSectionVisible(finesSection, !visible)
        setSectionVisible(paymentsSection, !visible)
    }

    override fun showRefreshing(refreshing: Boolean) {
        swipeRefresh.isRefreshing = refreshing
    }

    /**
     * Works like setErrorVisible: searching removes the fines and payments sections, and ending
     * the search brings them back; the error section is not touched.
     */
    override fun showSearchInProgress(searching: Boolean) {
        setSectionVisible(searchInProgressSection, searching)
        setSectionVisible(finesSection, !searching)
        setSectionVisible(paymentsSection, !searching)
    }

    override fun showSyncing(syncing: Boolean) {}

    /**
     * Pull-to-refresh is turned off while the warning shows, and retry then goes through the
     * warning's callback to onSyncRetryClick.
     */
    override fun showSyncWarning(showing: Boolean) {
        setSectionVisible(warningSection, showing)
        swipeRefresh.isEnabled = !showing
    }

    override fun showPaymentsEmptyHint(loading: Boolean) {
        // The adapter is passed so the section can send its own change notices when its state
        // changes.
        paymentsSection.setState(PaymentsSection.ViewState.EmptyHint(loading), adapter)
    }

    override fun showPayments(fines: List<FineUi>, paymentsSegmentEnabled: Boolean, selectableMode: Boolean) {
        paymentsSection.setState(
            PaymentsSection.ViewState.Loaded(
                fines, paymentsSegmentEnabled, selectableMode
            ),
            adapter
        )
    }

    @ProvidePresenter
    fun providePresenter(): FineListPresenter {
        // Applying arguments here uses up argumentsPending, so the later call from onStart does
        // nothing for this fragment instance.
        return AppUtils.getAppComponent().fineListPresenter().apply {
            applyArgumentsToPresenter(this)
        }
    }

    override fun createPresenter(): FineListPresenter {
        return presenter
    }

    override fun initViews() {
        // Fills this fragment's injected fields from the app component.
        AppUtils.getAppComponent().inject(this)
    }

    /**
     * Each of the three openers starts the same selection activity and differs only in the
     * SelectionMode passed: one vehicle, drivers, or all fines.
     */
    override fun openVehicleFinesSelection(vehicleId: Long) {
        startActivity(
            SelectionOfFinesForPayActivity.createIntent(
                requireContext(), SelectionMode.VehicleMode(vehicleId)
            )
        )
    }

    override fun openDriversFinesSelection() {
        startActivity(
            SelectionOfFinesForPayActivity.createIntent(
                requireContext(), SelectionMode.DriversMode
            )
        )
    }

    override fun showCardsList() {
        startActivity(
            SelectionOfFinesForPayActivity.createIntent(
                requireContext(), SelectionMode.AllFinesMode
            )
        )
    }

    override fun showError() {
        navigationHelper.showErrorScreen(requireContext())
    }

    /**
     * Clears both analytics-sent flags and then either runs the pending analytics task now or sets
     * runAnalyticsOnReady so it runs later. Payment details for the presenter's documents are
     * refreshed on the io scheduler and the result is ignored. needShowFinesListBanner gets true
     * only when id equals this page's pageId.
     */
    override fun showError(id: String?) {
        presenter.analyticsSent = false
        presenter.bannerAnalyticsSent = false
        val pendingTask = presenter.pendingAnalyticsTask
        if (pendingTask != null) {
            pendingTask.run()
        } else {
            presenter.runAnalyticsOnReady = true
        }
        val documents = presenter.documents

        presenter.updateFinePaymentDetailsUseCase.updatePaymentDetails(documents).subscribeOn(Schedulers.io()).subscribeWithIgnoreResult()

        presenter.needShowFinesListBanner(id == pageId)
    }

    /**
     * showDone puts the payments section into Loading, and showPaymentSuccess puts it into Empty.
     */
    override fun showDone() {
        paymentsSection.setState(PaymentsSection.ViewState.Loading, adapter)
    }

    override fun showPaymentSuccess() {
        paymentsSection.setState(PaymentsSection.ViewState.Empty, adapter)
    }

    override fun showMessage(message: String?) {
        // A null message picks the string without a placeholder; otherwise the message is inserted
        // into the description string.
        warningSection.text = if (message != null)
            getString(StringRes.fine_list_warning_sync_description, message)
        else
            getString(StringRes.fine_list_warning_sync_description_empty)
    }

    /**
     * Compares ordered id lists, with a missing key read as an empty list. For example, stored [1,
     * 2] against vehicles with ids [2, 1] gives true, and no stored ids against an empty list
     * gives false.
     */
    fun isVehicleSelectionChanged(vehicles: List<VehicleDisplayModel>): Boolean {
        val argumentsVehicles = requireArguments().getSerializable(ARG_VEHICLES_IDS) as? ArrayList<Long>
            ?: emptyList<Long>()
        return argumentsVehicles != vehicles.map { it.asset.persistentId }
    }

    /**
     * Same rule as isVehicleSelectionChanged, applied to driver-license persistent ids.
     */
    fun isDriverSelectionChanged(drivers: List<DriverLicenseUi>): Boolean {
        val argumentsDrivers = requireArguments().getSerializable(ARG_DRIVERS_IDS) as? ArrayList<Long>
            ?: emptyList<Long>()
        return argumentsDrivers != drivers.map { it.driverLicense.persistentId }
    }

    /**
     * Returns at once when section.b already equals visible, so repeated calls send no notices.
     * When hiding, the row count is read while section.b is still true and passed to
     * notifyAllItemsRemoved; for example, a section showing three rows reports three removed.
     */
    fun setSectionVisible(section: Section, visible: Boolean) {
        if (visible == section.b) {
            return
        }

        val adapterSection = adapter.b(section)
        if (visible) {
            section.b = true
            adapterSection.notifyAllItemsInserted()
        } else {
            val position = adapterSection.getItemsTotal()
            section.b = false
            adapterSection.notifyAllItemsRemoved(position)
        }
    }

    fun setSharedRecycledViewPool(recycledViewPool: RecyclerView.RecycledViewPool?) {
        this.recycledViewPool = recycledViewPool
    }

    /**
     * The parent fragment must implement this; onViewCreated casts parentFragment to it.
     */
    interface FineClickCallback {

        fun onFineClicked(itemElement: FineUi)
    }

    /**
     * The pay button's visibility comes from the stored pay-all flag, read with true as the
     * default. notifyDataSetChanged rebinds every section because several fields change together.
     */
    override fun showFines(fines: List<FineUi>, infoText: String?, bannerState: FinesListBannerUi?) {
        finesSection.apply {
            this.fines = fines
            this.payButtonText = infoText
            this.showPayButton = requireArguments().getBoolean(ARG_PAY_ALL_FINES_ENABLE, true)
            this.bannerUi = bannerState
            c = true
            a(Section.State.LOADED)
        }
        adapter.notifyDataSetChanged()
    }

    override fun showPaymentResult(success: Boolean) {}

    override fun setSuggestNotifications(value: Boolean) {}

    override fun setSearchInProgressEnabled(value: Boolean) {}

    override fun openPayment(payReadyStatus: PayUseCase.ReadyForPayStatus) {
        // A data-entry screen opens when any of payer name, email or card input is required, and
        // the direct payment screen opens otherwise. For example, a status needing only email
        // opens createPayDataIntent.
        val helper = navigationHelper
        val context = requireContext()
        startActivity(
            if (payReadyStatus.isPayerNameInputRequired || payReadyStatus.isEmailInputRequired || payReadyStatus.isCardInputRequired)
                helper.createPayDataIntent(context)
            else
                helper.createPayIntent(context)
        )
    }

    /**
     * The banner is set after Section.State.EMPTY is passed to a. If d was true,
     * showFinesFooter(false) clears it and notifies; c is then cleared, and a final full refresh
     * redraws everything.
     */
    override fun showEmptyFines(bannerUi: FinesListBannerUi?) {
        finesSection.apply {
            a(Section.State.EMPTY)
            this.bannerUi = bannerUi
        }
        if (finesSection.d) {
            showFinesFooter(false)
        }
        if (finesSection.c) {
            finesSection.c = false
        }
        adapter.notifyDataSetChanged()
    }

    override fun showFinesFooter(flag: Boolean) {
        // The footer flag becomes true only when flag is true and finesSection.a is not EMPTY. For
        // example, flag true with a equal to EMPTY gives false. The adapter is notified only when
        // d actually changes.
        val showit = flag && finesSection.a != Section.State.EMPTY
        if (finesSection.d != showit) {
            finesSection.d = showit
            adapter.notifyDataSetChanged()
        }
    }

    override fun openFinesListBanner(finesListBannerHandlerPayload: FinesListBannerPayload) {
        finesListBannerProcessNavigationHelper.navigate(requireActivity(), finesListBannerHandlerPayload)
    }

    /**
     * Opens the given URL through AppUtils.openUrl with the host activity, despite the method's
     * name.
     */
    override fun showTitle(url: String) {
        AppUtils.openUrl(
            requireActivity(),
            url
        )
    }

    override fun onStart() {
        super.onStart()
        // Repeats the call made by providePresenter; once argumentsPending is false, this does
        // nothing.
        applyArgumentsToPresenter(presenter)
    }

    /**
     * Runs from providePresenter and again from every onStart, but acts only while argumentsPending
     * is true, so the first caller wins. A rotated or restarted fragment keeps the flag, so
     * requests are not restarted on each start.
     */
    fun applyArgumentsToPresenter(presenter: FineListPresenter) {
        if (argumentsPending) {
            // Safe casts turn missing or wrongly typed entries into null, and those nulls choose
            // the branch below.
            val vehicleId = requireArguments().getSerializable(ARG_VEHICLE_ID) as? Long
            val vehicles = requireArguments().getSerializable(ARG_VEHICLES_IDS) as? java.util.ArrayList<Long>
            val drivers = requireArguments().getSerializable(ARG_DRIVERS_IDS) as? java.util.ArrayList<Long>

            // Resets the loading flag and disposes the presenter's earlier subscriptions before
            // any new disposable is assigned below.
            presenter.isLoadingSubject.onNext(false)
            presenter.disposeSubscriptions()

            // The branches are checked in this order: a single vehicle id wins; drivers without
            // vehicles load licenses only; vehicles, with or without drivers, load all fines; when
            // all three are null nothing is loaded.
            if (vehicleId != null) {
                presenter.analyticFinesListType = UiAnalyticRepository.FinesListType.CARS
                (presenter.getDocumentsUseCase as GetDocumentsUseCaseImpl).loadVehicle(vehicleId)
            } else if (drivers != null && vehicles == null) {
                presenter.analyticFinesListType = UiAnalyticRepository.FinesListType.DRIVERS
                // firstOrError keeps only the first emission and turns an empty completion into an
                // error. Work runs on io and the consumers run on the main thread.
                presenter.searchDisposable = (presenter.getDocumentsUseCase as GetDocumentsUseCaseImpl).getDriverLicenses(drivers)
                    .firstOrError()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DriversFinesConsumer<Any>(presenter), DriverErrorConsumer<Any>(presenter))
            } else if (vehicles != null) {
                presenter.analyticFinesListType = UiAnalyticRepository.FinesListType.ALL_FINES
                if (drivers == null || drivers.isEmpty()) {
                    // With no drivers, only vehicle assets load, and the error consumer gets index
                    // 1.
                    presenter.bannerDisposable = (presenter.getDocumentsUseCase as GetDocumentsUseCaseImpl).getVehicleAssets(vehicles)
                        .firstOrError()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FineListAcceptor(presenter), IndexedErrorConsumer(1, presenter))
                } else {
                    // The first driver-license emission and the first vehicle-asset emission are
                    // combined by FinesZipper; an error from either source goes to the consumer
                    // with index 0.
                    presenter.bannerDisposable = (presenter.getDocumentsUseCase as GetDocumentsUseCaseImpl).getDriverLicenses(drivers)
                        .firstOrError()
                        .zipWith(
                            (presenter.getDocumentsUseCase as GetDocumentsUseCaseImpl).getVehicleAssets(vehicles).firstOrError(),
                            FinesZipper.INSTANCE
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            FineListDataConsumer<Any>(presenter),
                            IndexedErrorConsumer(0, presenter)
                        )
                }
            }
            // Cleared even when no branch matched, so a page created with only an id never tries
            // again on later starts.
            argumentsPending = false
        }
    }

}

/*
 * Shows the documents screen as one RecyclerView built from four sections (subscriptions, a
 * banner, vehicles and driver licenses) and routes their clicks to the Moxy presenter. The
 * presenter answers through the DocumentsView methods, which update a section, open an activity,
 * or show a confirmation dialog or a bottom sheet. Dialogs are told apart by tag strings: the tag
 * given to showConfirmDialog comes back in onPositiveClick or onNegativeClick. Those methods set
 * the user-confirmation flag on the matching channel use case and, on a yes, start the operation.
 * Scrolling feeds visibleRange, which updateVisibleRange turns into positions inside the vehicles
 * section and passes to the presenter.
 */
package ru.tinkoff.mcp.document

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import kotlin.ranges.IntRange
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.BannersSection
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.BaseMcpFragment
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.DeliveryChannelsData
import ru.talrifen.cards.DriverLicenseUi
import ru.talrifen.cards.DocumentsView
import ru.talrifen.cards.ProgressRangeListener
import ru.talrifen.cards.R
import ru.talrifen.cards.ReceiptProgressView
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ru.talrifen.cards.VehicleDisplayModel
import ru.talrifen.cards.VehicleIconInfo
import ru.talrifen.cards.VisibleRangeScrollListener
import ru.talrifen.cards.R.id as ViewIds
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.showMessage
import ru.tinkoff.mcp.common.ui.dialogs.ProgressView
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.document.creation.AddVehicleAssetActivity
import ru.tinkoff.mcp.document.details.EditDriverLicenseActivity
import ru.tinkoff.mcp.document.details.EditVehicleAssetActivity
import ru.tinkoff.mcp.domain.document.subscription.PushChannelUseCaseImpl
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import ru.tinkoff.mcp.inn.input.InnInputActivity
import ru.tinkoff.mcp.subscription.email.EmailSubscriptionActivity
import ru.tinkoff.mcp.subscription.sms.SmsSubscriptionActivity

class DocumentsFragment : BaseMcpFragment(), DocumentsView, McpAlertDialog.DialogListener,
    BottomSheetDialog.BottomSheetListener {

    companion object {
        fun newInstance() : DocumentsFragment {
            return DocumentsFragment()
        }
    }

    /**
     * Filled in by the generated binder's bind() with the instance built by providePresenter;
     * being lateinit, reading it before that binding throws.
     */
    @InjectPresenter
    lateinit var presenter: DocumentsPresenter

    override fun initViews() {
        appComponent().inject(this)
    }

    @ProvidePresenter
    fun providePresenter(): DocumentsPresenter {
        // The cast lets the presenter's dependencies be read from the component's getters; the
        // push use case is built here from the store, the channels use case and both schedulers
        // instead of being taken ready-made.
        val component = appComponent() as ApplicationComponent
        // Arguments are positional, so their order must follow the DocumentsPresenter constructor.
        return DocumentsPresenter(
            component.getDocumentsUseCase(),
            PushChannelUseCaseImpl(
                component.deliveryChannelStore(),
                component.deliveryChannelsUseCase(),
                component.ioScheduler(),
                component.mainScheduler()
            ),
            component.syncDocumentsInstantAppUseCase(),
            component.deliveryInfoUseCase(),
            component.restoreVehicleUseCase(),
            component.documentModelTransformer(),
            component.vehicleImageLoader(),
            component.goAbroadOfferUseCase(),
            component.configRepository(),
            component.ioScheduler(),
            component.mainScheduler(),
            component.switchAuthorizeChannelUseCase(),
            component.switchAuthorizeChannelUseCase(),
            component.deauthorizeUserUseCase()
        )
    }

    /**
     * Owns the global positions of all four sections; the per-section adapters taken from it are
     * used for targeted notify calls and position lookups.
     */
    private lateinit var adapter: SectionedRecyclerViewAdapter

    private lateinit var vehiclesSection: VehiclesSection

    private lateinit var driversSection: DriversSection

    private lateinit var subscriptionsSection: SubscriptionsSection

    private lateinit var bannersSection: BannersSection

    private lateinit var docsBadge: ReceiptProgressView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ReceiptProgressView, or this cast throws
        // ClassCastException while attaching.
        docsBadge = context as ReceiptProgressView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_documents, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.toolbarTitle)!!.text =
            getString(R.string.fragment_documents_title)

        adapter = SectionedRecyclerViewAdapter()

        vehiclesSection = VehiclesSection(adapter)

        vehiclesSection.listener = object : VehiclesSection.VehiclesListener {
            override fun onAddVehicleClick() = presenter.openAddVehicleScreen()

            override fun onVehicleClick(asset: VehicleDisplayModel) = presenter.onVehicleDocumentClick(asset)
        }

        driversSection = DriversSection(adapter)

        driversSection.listener = DriversCallback(this)

        subscriptionsSection = SubscriptionsSection()

        subscriptionsSection.listener = SubscriptionsCallback(this)

        bannersSection = BannersSection()
        // Hidden until setRefreshing first shows it; showSuccess hides it again.
        bannersSection.isVisible = false
        bannersSection.clickListener = View.OnClickListener {
            val context = requireContext()
            context.startActivity(InnInputActivity.createIntent(context))
        }

        // Insertion order fixes the on-screen order and the global positions that
        // updateVisibleRange maps back to sections.
        adapter.addSection(subscriptionsSection)
        adapter.addSection(bannersSection)
        adapter.addSection(vehiclesSection)
        adapter.addSection(driversSection)

        requireView().findViewById<RecyclerView>(ViewIds.documentsRecycler)!!.apply {
            layoutManager = LinearLayoutManager(this@DocumentsFragment.context)
            adapter = this@DocumentsFragment.adapter
            // With no item animator, the notify calls on the banner and subscription rows redraw
            // them without change animations.
            itemAnimator = null

            // Keeps visibleRange in step with the scroll listener: both a new range and a reset to
            // EMPTY recompute the vehicle positions at once.
            val progressListener = object : ProgressRangeListener {
                override fun onRangeChanged(newRange: IntRange) {
                    visibleRange = newRange
                    updateVisibleRange()
                }

                override fun onReset() {
                    visibleRange = IntRange.EMPTY
                    updateVisibleRange()
                }
            }
            val scrollListener = VisibleRangeScrollListener(this, progressListener)
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * Side effect: updates presenter
     */
    private fun updateVisibleRange() {

        // Worked example: vehicles header at global position 5 with three vehicles and a footer,
        // so sectionItemsTotal is 5; a visible range of 0..20 with itemCount 10 is clipped to
        // 0..9. Position 5 (header) and 9 (5 + 5 - 1, footer) are skipped, and positions 6, 7 and
        // 8 map to 0, 1 and 2, giving 0..2.
        var visibleItemsRange = IntRange.EMPTY

        // Если видимый диапазон пустой ИЛИ секция не загружена, то нечего считать
        if (visibleRange != IntRange.EMPTY && vehiclesSection.state == Section.State.LOADED) {

            // Пересекаем диапазон с общим количеством элементов
            val desiredRange =
                IntRange(visibleRange.first, Math.min(visibleRange.last, adapter.itemCount - 1))

            // Gives the vehicles section's global start (sectionPosition), which the header and
            // footer checks below compare against.
            val vehiclesSectionAdapter = adapter.getAdapterForSection(vehiclesSection)

            // Из диапазона идем по элементам
            loop@ for (i in desiredRange) {
                // Получаем секцию для элемента в позиции `i`
                val section = adapter.getSectionForPosition(i)

                // Rows of the other sections are ignored; only vehicle rows widen the result.
                when (section) {
                    vehiclesSection -> {
                        // Заголовок и футер секции пропускаем
                        if (vehiclesSection.hasHeader()) {
                            // Cross-check between the section and its adapter view; error() throws
                            // IllegalStateException if they disagree.
                            if (!vehiclesSectionAdapter.section.hasHeader()) {
                                error("Section doesn't have a header")
                            }
                            // The header occupies the section's first global position.
                            if (i == vehiclesSectionAdapter.sectionPosition) {
                                continue@loop
                            }
                        }
                        if (vehiclesSection.hasFooter()) {
                            if (!vehiclesSectionAdapter.section.hasFooter()) {
                                error("Section doesn't have a footer")
                            }
                            // The footer is the last of the sectionItemsTotal rows counted from
                            // sectionPosition.
                            if (i == vehiclesSectionAdapter.sectionPosition +
                                vehiclesSectionAdapter.section.sectionItemsTotal - 1
                            ) {
                                continue@loop
                            }
                        }

                        // Позиция элемента внутри секции, -1 если ее нет
                        val positionInSection = adapter.getPositionInSection(i)
                        if (positionInSection == -1) {
                            continue@loop
                        }

                        // Здесь собираем границы всех позиций секции
                        when {
                            // Первая позиция
                            visibleItemsRange == IntRange.EMPTY -> {
                                visibleItemsRange = IntRange(positionInSection, positionInSection)
                            }
                            // Найден конец диапазона
                            else -> {
                                // Positions are visited in ascending order, so each later vehicle
                                // row only moves the end; the start stays at the first vehicle row
                                // found.
                                visibleItemsRange =
                                    IntRange(visibleItemsRange.first, positionInSection)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }


        // Called even when the result is EMPTY, so the presenter also learns that no vehicle rows
        // are on screen.
        presenter.onVisibleRangeChanged(visibleItemsRange)
    }

    /**
     * Returns the Moxy-bound field, so this must not run before the binder has set it.
     */
    override fun createPresenter(): DocumentsPresenter = presenter


    override fun showDocument(deliveryChannelsData: DeliveryChannelsData) {
        subscriptionsSection.deliveryChannels = deliveryChannelsData
        // Only row 0 of the subscriptions section is redrawn, after the new delivery channels are
        // stored in the section.
        adapter.getAdapterForSection(subscriptionsSection).notifyItemChanged(0)
    }

    override fun showEmptyState() {
        // Opens the push-channel confirmation; its tag routes the user's answer in onPositiveClick
        // and onNegativeClick.
        showConfirmDialog(
            getString(R.string.subscription_disable_push_channel_title),
            getString(R.string.subscription_disable_channel_description),
            "confirm_push_switch_dialog"
        )
    }

    /**
     * Shows the dialog under the given tag; only the three channel tags have branches in the click
     * handlers, so any other tag gets no reaction to either button.
     */
    fun showConfirmDialog(title: String, description: String, tag: String) {
        val dialog = McpAlertDialog.Builder(requireContext()).apply {
            setTitle(title)
            setMessage(description)
            setPositiveButton(R.string.subscription_disable_channel_positive_btn)
            setNegativeButton(R.string.subscription_disable_channel_negative_btn)
        }.build()

        showDialog(dialog, tag)
    }

    /**
     * Declining only clears the confirmation flag on the matching use case and starts nothing.
     * Each cast throws ClassCastException if the presenter holds a different implementation.
     */
    override fun onNegativeClick(tag: String?) {
        when (tag) {
            "confirm_push_switch_dialog" -> {
                ((presenter.pushChannelUseCase as PushChannelUseCaseImpl).getState() as PushChannelUseCaseImpl.StateImpl).enteredUserConfirmation = false
            }
            "confirm_email_switch_dialog" -> {
                (presenter.switchEmailChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).enterUserConfirmation(
                    false
                )
            }
            "confirm_sms_switch_dialog" -> {
                (presenter.switchSmsChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).enterUserConfirmation(
                    false
                )
            }
        }
    }

    /**
     * Each branch records consent before starting the operation, so the flag is already true when
     * subscribe() or startSwitch() runs.
     */
    override fun onPositiveClick(tag: String?) {
        when (tag) {
            "confirm_push_switch_dialog" -> {
                (presenter.pushChannelUseCase as PushChannelUseCaseImpl).apply {
                    (getState() as PushChannelUseCaseImpl.StateImpl).enteredUserConfirmation = true
                    subscribe()
                }
            }
            "confirm_email_switch_dialog" -> {
                (presenter.switchEmailChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).apply {
                    enterUserConfirmation(true)
                    startSwitch()
                }
            }
            "confirm_sms_switch_dialog" -> {
                (presenter.switchSmsChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).apply {
                    enterUserConfirmation(true)
                    startSwitch()
                }
            }
        }
    }

    /**
     * Closing a dialog without a button changes nothing, so the confirmation flag keeps its
     * previous value.
     */
    override fun onDialogDismiss(tag: String?) {}

    override fun onDialogCancel(tag: String?) {}

    /**
     * A null or empty phone number leaves the SMS title as it is; otherwise the number is appended
     * on a second line.
     */
    override fun showTitle(phoneNumber: String?) {
        showConfirmDialog(
            getString(R.string.subscription_disable_sms_channel_title).let {
                if (!phoneNumber.isNullOrEmpty()) it + '\n' + phoneNumber else it },
            getString(R.string.subscription_disable_channel_description),
            "confirm_sms_switch_dialog"
        )
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // Shows the progress view when enabled is true and removes it from the layout (GONE) when
        // false.
        requireView().findViewById<ProgressView>(ViewIds.progress)!!.apply {
            visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Ids match the items added in showMessage: 1 goes through the presenter's view state, which
     * under Moxy reaches this fragment's hideSubtitle and opens the email screen; 2 starts the
     * email channel switch with no confirmation dialog; any other id throws IllegalStateException.
     */
    override fun onItemSelected(tag: String, resourceId: Long) {
        when (resourceId) {
            1L -> {
                presenter.viewState.hideSubtitle()
            }
            2L -> {
                (presenter.switchEmailChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).startSwitch()
            }
            else -> throw IllegalStateException("Undefined bottom sheet item id $resourceId for $tag")
        }
    }


    /**
     * Same title rule as showTitle: the email goes on a second line only when it is neither null
     * nor empty.
     */
    override fun showSubtitle(email: String?) {
        showConfirmDialog(
            getString(R.string.subscription_disable_email_channel_title).let {
                if (!email.isNullOrEmpty()) it + '\n' + email else it },
            getString(R.string.subscription_disable_channel_description),
            "confirm_email_switch_dialog"
        )
    }

    override fun showMessage(single: Boolean, email: String) {
        // When single is true, item 2 gets the disable label; otherwise it gets the enable label.
        val notificationsTitle =
            if (single) R.string.disable_notifications else R.string.enable_notifications

        val dialog = BottomSheetDialog.BottomSheetBuilder(requireContext()).apply {
            addItemWithLabelId(1L, R.string.change_email)
            addItemWithLabelId(2L, notificationsTitle)
            title = email
        }.build()

        // The email_sheet tag comes back in onItemSelected, where it appears only in the error
        // message.
        showDialog(dialog, "email_sheet")
    }

    override fun hideSubtitle() {
        startActivity(EmailSubscriptionActivity.createEmailIntent(requireContext()))
    }

    override fun hideAttachments() {
        startActivity(SmsSubscriptionActivity.createSmsIntent(requireContext()))
    }

    override fun showRetry() {
        // Empties the drivers section.
        driversSection.clear()
    }

    override fun showWarning() {
        val message = getString(R.string.subscription_requires_non_empty_documents)
        showMessage(message)
    }

    override fun hideWarning() {
        val intent = EditDriverLicenseActivity.createIntent(requireContext())
        startActivity(intent)
    }

    override fun showConfirm() {
        val intent = EditDriverLicenseActivity.createIntent(requireContext())
        startActivity(intent)
    }

    override fun hideConfirm() {
        // The vehicle rows change, so the visible range is recomputed right after.
        vehiclesSection.showEmptyState()
        updateVisibleRange()
    }

    override fun showLoader() {
        val intent = AddVehicleAssetActivity.createIntent(requireContext())
        startActivity(intent)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The banner is made visible before all its items are notified, so a hidden banner can
        // appear again; the badge shows step 0 while refreshing and hides its progress otherwise.
        bannersSection.isVisible = true
        bannersSection.isLoading = refreshing
        adapter.getAdapterForSection(bannersSection).notifyAllItemsChanged()

        if (refreshing) {
            docsBadge.showStep(0)
        } else {
            docsBadge.hideProgress()
        }
    }

    override fun showSuccess() {
        // The row is removed only while the banner is shown, so repeated calls do not notify a
        // second removal. Its position is read before the banner is hidden.
        if (bannersSection.isVisible) {
            val sectionAdapter = adapter.getAdapterForSection(bannersSection)
            val itemPosition = sectionAdapter.sectionPosition
            bannersSection.isVisible = false
            adapter.notifyItemRemoved(itemPosition)
        }
        // The badge progress is hidden whether or not the banner was shown.
        docsBadge.hideProgress()
    }

    override fun showPaymentError() {
        val intent = EditVehicleAssetActivity.createIntent(requireContext())
        startActivity(intent)
    }

    override fun showDetailsList(docs: List<DriverLicenseUi>) {
        // Hands the driver licenses to the drivers section, which owns their rows.
        driversSection.setDrivers(docs)
    }

    override fun showAttachments(vehicles: List<VehicleIconInfo>) {
        vehiclesSection.showVehicles(vehicles)
        // A new vehicle list shifts positions, so the range sent to the presenter is recomputed.
        updateVisibleRange()
    }

    override fun showEmpty() = showProgress()

    override fun showNetworkErrorMessage() = showNetworkError()

    override fun openReAuthByEmailScreen() {
        startActivity(EmailSubscriptionActivity.createReauthIntent(requireContext()))
    }

    override fun showError() = showMessage(null, null)

    override fun close() = navigateToAuth()

    /**
     * Passes the fragment to the drivers section as its listener; declares no members of its own.
     */
    class DriversCallback(val fragment: DocumentsFragment) : DriversSection.DriversListener

    /**
     * Passes the fragment to the subscriptions section as its listener; declares no members of its
     * own.
     */
    class SubscriptionsCallback(val fragment: DocumentsFragment) : SubscriptionsSection.SubscriptionsListener

    /**
     * Last range reported by the scroll listener, in global adapter positions; EMPTY until the
     * first report and again after a reset.
     */
    private var visibleRange: IntRange = IntRange.EMPTY

}

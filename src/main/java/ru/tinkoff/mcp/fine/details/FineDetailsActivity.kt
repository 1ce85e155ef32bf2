/*
 * Shows the details of one fine as the Moxy view for FineDetailsPresenter. The presenter fills the
 * screen through the FineDetailsView methods. The click handlers wired in onCreate call back into
 * the presenter or into its viewState, which routes to the navigation methods here. Loading starts
 * from onResume; showLoading records a start time that hideShimmer uses to keep the placeholder
 * shimmer up for a minimum time. On Lollipop and later, slide enter and return window transitions
 * are installed, and a swipe detector fed from dispatchTouchEvent is set up when the
 * custom-transition extra is present. Receipts go through a bottom sheet: viewing passes print
 * permission checks, and emailing goes through EnterEmailActivity, whose result returns via
 * handleActivityResult.
 */
package ru.tinkoff.mcp.fine.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.io.File
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_fine_details.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import permissions.dispatcher.PermissionRequest
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.FineDetailsAppBarListener
import ru.talrifen.cards.FineDetailsTransitionListener
import ru.talrifen.cards.FineDetailsReturnTransitionListener
import ru.talrifen.cards.Logger
import ru.talrifen.cards.MoneyFormatter
import ru.talrifen.cards.R
import ru.talrifen.cards.SlideTransition
import ru.talrifen.cards.SlideOutTransition
import ru.talrifen.cards.SwipeToCloseDetector
import ru.talrifen.cards.VehicleTitleCarouselAdapter
import ru.talrifen.cards.checkPrintPermission
import ru.talrifen.cards.click
import ru.talrifen.cards.getBitmapFromDrawable
import ru.talrifen.cards.handlePrintPermissionResult
import ru.talrifen.cards.isFaded
import ru.talrifen.cards.openFile
import ru.talrifen.cards.showActionSnackbar
import ru.talrifen.cards.showPermissionDenied
import ru.talrifen.cards.showPermissionRationale
import ru.talrifen.cards.showSnackbar
import ru.tinkoff.mcp.ReceiptFileProvider
import ru.tinkoff.mcp.common.McpPermission
import ru.tinkoff.mcp.domain.fine.BailiffInfo
import ru.tinkoff.mcp.domain.fine.Coordinates
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.fine.details.bailiff.BailiffInfoActivity
import ru.tinkoff.mcp.fine.details.map.ViolationLocationMapActivity
import ru.tinkoff.mcp.fine.details.offence.OffenceDetailsActivity
import ru.tinkoff.mcp.fine.details.paymentfailed.PaymentFailedDetailsActivity
import ru.tinkoff.mcp.fine.details.photo.PhotoActivity
import ru.tinkoff.mcp.fine.list.container.adapter.VehicleImageCarouselAdapter
import ru.tinkoff.mcp.questions.QuestionsActivity
import ru.tinkoff.mcp.receipt.enteremail.EnterEmailActivity
import ru.tinkoff.mcp.widget.PaymentStatusView
import ru.tinkoff.mcp.widget.PreviewPhotoView
import ru.tinkoff.violationphoto.photo.Photo

/**
 * Also a BottomSheetListener, so the receipt sheet built in showReceiptOptions reports the chosen
 * item back to onItemSelected.
 */
class FineDetailsActivity : BaseMvpActivity(), FineDetailsView, BottomSheetDialog.BottomSheetListener {

    /**
     * Moxy creates and attaches this presenter using providePresenter; its viewState is how the
     * click handlers below reach navigation methods on this same activity.
     */
    @InjectPresenter
    lateinit var presenter: FineDetailsPresenter

    /**
     * Receives every touch from dispatchTouchEvent while touchState is 0; its threshold and close
     * listener are only set in onResume when the custom-transition extra is present.
     */
    private val customTransitionHelper: SwipeToCloseDetector = SwipeToCloseDetector()
    private lateinit var imageCarouselAdapter: VehicleImageCarouselAdapter
    private lateinit var titleCarouselAdapter: VehicleTitleCarouselAdapter
    /**
     * Set by showLoading and read by hideShimmer; while null, hideShimmer hides the placeholders
     * at once.
     */
    private var startTimeMillis: Long? = null

    /**
     * While 0, touches go to the swipe detector; any other value resets the detector's startY to
     * -1f on each event instead. Nothing in this class assigns it.
     */
    var touchState = 0

    /**
     * Moxy calls this to obtain the presenter, which comes from the fine-details component rather
     * than being constructed here.
     */
    @ProvidePresenter
    fun providePresenter(): FineDetailsPresenter = AppUtils.fineDetailsComponent().fineDetailsPresenter()

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * Returns null; the presenter used by this screen is the Moxy-injected one above.
     */
    override fun createPresenter(): BasePresenter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must run before setContentView below, which is why this block comes
        // first.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.enterTransition = SlideTransition()
            window.enterTransition.addListener(FineDetailsTransitionListener(this))
            window.returnTransition = SlideOutTransition()
            window.returnTransition.addListener(FineDetailsReturnTransitionListener(this))
        }

        setContentView(R.layout.activity_fine_details)

        imageCarouselAdapter = VehicleImageCarouselAdapter(this)
        vehiclesCarousel.setAdapter(imageCarouselAdapter)

        titleCarouselAdapter = VehicleTitleCarouselAdapter(this)
        titlesCarousel.setAdapter(titleCarouselAdapter)

        appBarView.addOnOffsetChangedListener(FineDetailsAppBarListener(this))

        // Opens bailiff info only when the presenter's fine has it; otherwise it only logs the
        // fine's uin at level 5 and nothing changes on screen.
        statusPassedToBailiffView.click {
            val fine = presenter.fine
            if (fine.bailiffInfo != null) {
                presenter.viewState.openBailiffInfo(presenter.fine.bailiffInfo!!)
            } else {
                Logger.log(5, FineDetailsPresenter::class.java.name, "Fine bailiff info is missing, uin: '" + presenter.fine.uin + '\'')
            }
        }

        statusPaymentFailedView.click {
            presenter.viewState.openPaymentFailedDetails()
        }

        headerView.click {
            presenter.viewState.close()
        }
        payPenaltyView.click {
            presenter.onPayPenaltyClick()
        }
        paymentActionView.click {
            // The view-in-app item is offered only when instant app mode is off; e.g.
            // isInstantAppEnabled true gives expand false, so the sheet holds only the email item.
            presenter.viewState.showReceiptOptions(!presenter.isInstantAppEnabled)
        }
        switchMarkPaidView.click { presenter.onSwitchMarkPaidClick() }

        // Full offence details are only worth opening when the short text is cut off
        shortOffenceView.click {
            if (shortOffenceView.isFaded()) {
                presenter.viewState.openOffenceDetails()
            }
        }

        // Tapping a photo in the preview hands that photo to the presenter.
        previewPhotoView.onPhotoClickListener = {
            presenter.addPhoto(it)
        }

        fineQuestionsView.click {
            presenter.openQuestions()
        }

        // titlesLayoutListener removes itself after the first layout pass, so the titles carousel
        // is scrolled to its first item once.
        titlesCarousel.viewTreeObserver.addOnGlobalLayoutListener(titlesLayoutListener)
    }

    override fun onResume() {
        super.onResume()
        // When opened through createCustomTransitionIntent, the swipe detector is set up and fine
        // details are first loaded when the enter transition ends. Every other resume reloads
        // details, including returning from child screens (a fine paid there shows paid).
        if (intent.getBooleanExtra(EXTRA_CUSTOM_TRANSITION, false)) {
            // Threshold is half the screen density in dpi; e.g. densityDpi 480 gives 240.
            customTransitionHelper.threshold = resources.displayMetrics.densityDpi / 2
            customTransitionHelper.closeListener = object : SwipeToCloseDetector.CloseListener {
                override fun close() {
                }
            }
        }
        // Loads when there is no extra, or when the extra is set and fineUi already exists; e.g. a
        // first resume after createCustomTransitionIntent with fineUi still null skips the load.
        if (!intent.getBooleanExtra(EXTRA_CUSTOM_TRANSITION, false) || presenter.fineUi != null) {
            presenter.loadFineDetails()
        }
    }

    /**
     * Builds a fresh sheet on each call; the item ids are matched in onItemSelected and the tag
     * names the dialog in the fragment manager.
     */
    override fun showReceiptOptions(expand: Boolean) {
        val bottomSheetBuilder = BottomSheetDialog.BottomSheetBuilder(this)
        if (expand) {
            bottomSheetBuilder.addItemWithLabelId(GET_RECEIPT_VIEW_ID, R.string.activity_receipt_look)
        }
        bottomSheetBuilder.addItemWithLabelId(GET_RECEIPT_EMAIL_ID, R.string.activity_receipt_email)
        bottomSheetBuilder.build().show(supportFragmentManager, GET_RECEIPT_DIALOG_TAG)
    }

    override fun openOffenceDetails() {
        startActivity(OffenceDetailsActivity.newIntent(this))
    }

    override fun openViolationMap() {
        startActivity(ViolationLocationMapActivity.newIntent(this))
    }

    override fun openQuestions() {
        startActivity(QuestionsActivity.createIntent(this))
    }

    override fun openBailiffInfo(bailiffInfo: BailiffInfo) {
        startActivity(BailiffInfoActivity.newIntent(this))
    }

    override fun openPhotos() {
        startActivity(PhotoActivity.createIntent(this))
    }

    override fun showActualCost(price: MoneyAmount) {
        actualCostView.setMoneyAmount(price)
    }

    override fun openPaymentFailedDetails() {
        startActivity(PaymentFailedDetailsActivity.createIntent(this))
    }

    /**
     * finishAfterTransition lets the return slide transition set in onCreate play; before Lollipop
     * there is no such transition and the activity just finishes.
     */
    override fun close() = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) finishAfterTransition() else finish()


    override fun showTitle(label: String) {
        // Replaces the titles carousel content with this single label.
        titleCarouselAdapter.setItems(listOf(label))
    }

    override fun showVehicleImage(drawable: Drawable) {
        // One item, with the drawable at index 0.
        imageCarouselAdapter.setItems(1, mapOf(0 to drawable))
    }

    override fun showPhotos(photos: List<Photo>) {
        previewPhotoView.setState(PreviewPhotoView.State.PhotoLoadingSuccess(photos))
    }

    /**
     * Each failed state replaces the retry listener; here a tap reloads photos through the
     * presenter.
     */
    override fun showPhotoLoadingFailed(description: String, isRetryAvailable: Boolean) {
        previewPhotoView.setState(PreviewPhotoView.State.PhotoLoadingFailed(description, isRetryAvailable))
        previewPhotoView.checkPhotoClickListener = {
            presenter.reloadPhotos()
        }
    }

    override fun showLicensePlate(description: String) {
        licensePlateInfoView.setDescription(description)
    }

    /**
     * Records the start time for hideShimmer and swaps content for shimmer placeholders;
     * contentView becomes INVISIBLE rather than GONE, so it keeps its layout space.
     */
    override fun showLoading() {
        startTimeMillis = System.currentTimeMillis()
        shimmerContentView.visibility = View.VISIBLE
        shimmerContentView.startShimmer()
        contentView.visibility = View.INVISIBLE
        shimmerImageView.startShimmer()
        penaltyShimmerIconView.visibility = View.VISIBLE
        penaltyIconView.visibility = View.INVISIBLE
    }

    override fun hideShimmer() {
        // Reverses every visibility change made by showLoading and stops both shimmers.
        val endRunnable = Runnable {
            shimmerContentView.stopShimmer()
            shimmerContentView.visibility = View.GONE
            contentView.visibility = View.VISIBLE
            shimmerImageView.stopShimmer()
            penaltyShimmerIconView.visibility = View.INVISIBLE
            penaltyIconView.visibility = View.VISIBLE
        }

        // The shimmer stays visible for at least this long to avoid flickering
        val needSaveShimmerTime = 1000L
        // E.g. loading started 300 ms ago gives showTime 700, so the runnable is posted 700 ms
        // later; at 1000 ms or more, or with no recorded start, it runs immediately.
        var showTime: Long? = null
        if (startTimeMillis != null) {
            val handleTimeDiff = System.currentTimeMillis() - startTimeMillis!!
            if (handleTimeDiff < needSaveShimmerTime) {
                showTime = needSaveShimmerTime - handleTimeDiff
            }
        }
        if (showTime != null) {
            // Posted on the shimmer view, so the runnable runs on the UI thread after the delay.
            shimmerContentView.postDelayed(endRunnable, showTime)
        } else {
            endRunnable.run()
        }
    }

    override fun showShortOffence(offence: String) {
        shortOffenceView.text = offence
    }

    override fun setLicensePlateVisible(visible: Boolean) {
        licensePlateInfoView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setOffenceDateVisible(visible: Boolean) {
        offenceDateView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setAddressVisible(visible: Boolean) {
        addressView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Toggles the divider, title, address text and map container together; setAddressVisible and
     * setMapVisible each toggle one part of the same group.
     */
    override fun setAddressSectionVisible(visible: Boolean) {
        dividerAddressView.visibility = if (visible) View.VISIBLE else View.GONE
        addressTitleView.visibility = if (visible) View.VISIBLE else View.GONE
        addressView.visibility = if (visible) View.VISIBLE else View.GONE
        mapContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The transparent header area is tied to the carousels and hides with them.
     */
    override fun setCarouselsVisible(visible: Boolean) {
        vehiclesCarousel.visibility = if (visible) View.VISIBLE else View.GONE
        titlesCarousel.visibility = if (visible) View.VISIBLE else View.GONE
        transparentAreaForHeaderView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setMapVisible(visible: Boolean) {
        mapContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPhotoSectionVisible(visible: Boolean) {
        dividerPhotoView.visibility = if (visible) View.VISIBLE else View.GONE
        photoTitleView.visibility = if (visible) View.VISIBLE else View.GONE
        previewPhotoView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSwitchMarkPaidVisible(visible: Boolean) {
        switchMarkPaidView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setIntruderVisible(visible: Boolean) {
        intruderView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setFineStatusVisible(visible: Boolean) {
        fineStatusView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setStatusPaymentFailedVisible(visible: Boolean) {
        statusPaymentFailedView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setFineQuestionsVisible(visible: Boolean) {
        fineQuestionsView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPaymentCommissionVisible(visible: Boolean) {
        paymentCommissionView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSeriesNumberVisible(visible: Boolean) {
        seriesNumberDocumentInfoView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPaymentStatusVisible(visible: Boolean) {
        paymentStatusView.visibility = if (visible) View.VISIBLE else View.GONE
        paymentDetailsView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPaymentActionVisible(visible: Boolean) {
        paymentActionView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Swaps the price block for a payment status: hides the pay button, fine status and full cost,
     * and shows the status view in HIDDEN state with this text. hidePassedToBailiffAndPayment
     * reverses these visibility changes.
     */
    override fun showPaymentStatusMessage(status: String) {
        payPenaltyView.visibility = View.GONE
        fineStatusView.visibility = View.GONE
        fullCostView.visibility = View.GONE
        paymentStatusView.visibility = View.VISIBLE
        paymentDetailsView.visibility = View.VISIBLE
        paymentStatusView.state = PaymentStatusView.State.HIDDEN
        paymentDetailsView.text = status
    }

    override fun showIntruder(description: String) {
        intruderView.setDescription(description)
    }

    override fun showDriverLicence(seriesNumber: String) {
        seriesNumberDocumentInfoView.setTitle(R.string.fine_details_driver_licence_title)
        seriesNumberDocumentInfoView.setDescription(seriesNumber)
    }

    override fun showVehicleDocument(seriesNumber: String) {
        seriesNumberDocumentInfoView.setTitle(R.string.fine_details_vehicle_licence_title)
        seriesNumberDocumentInfoView.setDescription(seriesNumber)
    }

    override fun showAddress(address: String) {
        addressView.text = address
    }

    override fun showOffenceDate(date: String) {
        offenceDateView.text = date
    }

    override fun showFineStatus(status: CharSequence) {
        fineStatusView.text = status
    }

    /**
     * The old price goes to fullCostView and the new one to actualCostView, which showActualCost
     * can also set alone.
     */
    override fun showPrices(oldPrice: MoneyAmount, newPrice: MoneyAmount) {
        fullCostView.setMoneyAmount(oldPrice)
        actualCostView.setMoneyAmount(newPrice)
    }

    override fun showPenaltyIcon(drawable: Drawable) {
        penaltyIconView.setImageDrawable(drawable)
    }

    override fun showMarkAsUnpaid() {
        switchMarkPaidView.setText(R.string.fine_details_mark_as_unpaid)
    }

    override fun showMarkAsPaid() {
        switchMarkPaidView.setText(R.string.fine_details_mark_as_paid)
    }

    /**
     * Each call replaces whatever is in R.id.mapView with a new SupportMapFragment; the map itself
     * is configured asynchronously once it is ready.
     */
    override fun showCoordinates(coordinates: Coordinates) {
        val mapFragmentPosition = LatLng(coordinates.latitude, coordinates.longitude)
        val mapFragment = SupportMapFragment.newInstance()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.mapView, mapFragment)
        fragmentTransaction.commit()

        mapFragment.getMapAsync { googleMap ->
            googleMap.uiSettings.setAllGesturesEnabled(false)
            googleMap.uiSettings.isZoomControlsEnabled = false
            googleMap.uiSettings.setMapToolbarEnabled(false)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapFragmentPosition, 14f))
            googleMap.addMarker(MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(mapFragmentPosition)
                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromDrawable(R.drawable.ic_map_marker)))
            )
            // A tap opens the full map screen through the presenter's viewState; long clicks get
            // an empty listener.
            googleMap.setOnMapClickListener(GoogleMap.OnMapClickListener { presenter.viewState.openViolationMap() })
            googleMap.setOnMapLongClickListener(GoogleMap.OnMapLongClickListener { })
        }
    }

    override fun showProtocolDetails(description: String) {
        protocolDetailsView.setDescription(description)
    }

    override fun showReceiptSaved(file: File) {
        // The snackbar action opens the saved receipt through a URI from ReceiptFileProvider
        // rather than the raw file path.
        rootCoordinatorLayout.showActionSnackbar(R.string.receipt_successful_saved_message, R.string.download_receipt_open, {
            openFile(ReceiptFileProvider.getReceiptUri(this, file))
        })
    }

    override fun showReceiptSentSuccess() {
        rootCoordinatorLayout.showSnackbar(R.string.receipt_successful_sent_message)
    }

    override fun showReceiptSendError() {
        rootCoordinatorLayout.showSnackbar(R.string.receipt_error_sent_message)
    }

    override fun showReceiptSaveError() {
        rootCoordinatorLayout.showSnackbar(R.string.receipt_error_save_message)
    }

    override fun showPaymentCommission(amount: MoneyAmount) {
        // compareTo is used because BigDecimal equals also compares scale; e.g. 0.00 compares
        // equal to ZERO and shows the not-charged text instead of a formatted amount.
        val paymentCommissionText = if (amount.value.compareTo(BigDecimal.ZERO) == 0) getString(R.string.activity_pay_commission_not_charged)
        else getString(R.string.activity_receipt_commission, MoneyFormatter.instance.formatWithKopecks(amount))
        paymentCommissionView.text = paymentCommissionText
    }

    override fun hidePassedToBailiffAndPayment() {
        payPenaltyView.visibility = View.VISIBLE
        fineStatusView.visibility = View.VISIBLE
        fullCostView.visibility = View.VISIBLE
        paymentStatusView.visibility = View.GONE
        paymentDetailsView.visibility = View.GONE
    }

    override fun showPassedToBailiff() {
        // Shows the bailiff status in place of the ordinary fine status; hidePassedToBailiff hides
        // only the bailiff view and leaves fineStatusView as it is.
        statusPassedToBailiffView.visibility = View.VISIBLE
        fineStatusView.visibility = View.GONE
    }

    override fun hidePassedToBailiff() {
        statusPassedToBailiffView.visibility = View.GONE
    }

    /**
     * Uses getFioPayIntent when any of the three flags asks for payer name input, payer name
     * confirmation or email input; with all three false it starts getPayIntent.
     */
    override fun openPayment(isReadyForPayStatus: PayUseCase.ReadyForPayStatus) = with(navigationHelper) { startActivity(if (isReadyForPayStatus.isPayerNameInputRequired || isReadyForPayStatus.isPayerNameNeedConfirm || isReadyForPayStatus.isEmailInputRequired) getFioPayIntent(this@FineDetailsActivity) else getPayIntent(this@FineDetailsActivity)) }

    override fun showPhotoLicensePlateError(description: String) {
        // Same failed state as showPhotoLoadingFailed, but retry is always shown and the tap opens
        // the photo screen instead of reloading.
        previewPhotoView.setState(PreviewPhotoView.State.PhotoLoadingFailed(description, true))
        previewPhotoView.checkPhotoClickListener = {
            presenter.viewState.openPhotos()
        }
    }

    override fun showPhotoLoading(photoMaxTimeSeconds: Int) {
        previewPhotoView.setState(PreviewPhotoView.State.Loading(photoMaxTimeSeconds))
    }

    /**
     * Same visibility swap as showPaymentStatusMessage, but the status view's state and text are
     * left for showPaymentState to set.
     */
    override fun showPaymentResult() {
        payPenaltyView.visibility = View.GONE
        fineStatusView.visibility = View.GONE
        fullCostView.visibility = View.GONE
        paymentStatusView.visibility = View.VISIBLE
        paymentDetailsView.visibility = View.VISIBLE
    }

    override fun showPaymentState(isProcessing: Boolean, details: String) {
        // PROCESSING while the payment is in progress, PROCESSED otherwise; the details text is
        // replaced either way.
        paymentStatusView.state = if (isProcessing) PaymentStatusView.State.PROCESSING else PaymentStatusView.State.PROCESSED
        paymentDetailsView.text = details
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the base handling, the result goes to the print permission helper, which picks up
        // the flow begun by checkPrintPermission.
        handlePrintPermissionResult(requestCode, grantResults)
    }

    /**
     * super is always called, so the detector only watches touches and never consumes them.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (touchState == 0) {
            customTransitionHelper.onTouchEvent(event)
        } else {
            customTransitionHelper.startY = -1f
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onItemSelected(label: String, itemId: Long) {
        // The receipt sheet is the only bottom sheet this screen shows.
        if (itemId == GET_RECEIPT_VIEW_ID) {
            // Viewing a receipt must pass the print permission check first.
            checkPrintPermission()
        } else if (itemId == GET_RECEIPT_EMAIL_ID) {
            startActivityForResult(EnterEmailActivity.createIntent(this), REQUEST_CODE_EMAIL)
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only an OK result for the email request that carries data; the address comes
        // from the "user_email" extra. Every other result goes to the base class.
        if (requestCode == REQUEST_CODE_EMAIL && resultCode == Activity.RESULT_OK && data != null) {
            val enteredEmail = data.getStringExtra("user_email")
            presenter.sendReceiptToEmail(enteredEmail)
        } else {
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    fun printReceipt() {
        // Hands receipt printing to the presenter's onPrintClick.
        presenter.onPrintClick()
    }

    fun onSaveReceiptPermissionDenied() {
        // Reports the SAVE_RECEIPT permission as denied.
        showPermissionDenied(McpPermission.SAVE_RECEIPT)
    }

    fun requestPrintReceipt() {
        checkPrintPermission()
    }

    fun showSaveReceiptRationale(request: PermissionRequest) {
        // Confirming the rationale proceeds with the pending permission request.
        showPermissionRationale(McpPermission.SAVE_RECEIPT, Runnable { request.proceed() })
    }

    /**
     * Kept as a property so the same instance registered in onCreate can remove itself. It is
     * initialised at construction, before onCreate runs.
     */
    private val titlesLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            titlesCarousel.viewTreeObserver.removeOnGlobalLayoutListener(this)
            titlesCarousel.scrollToPosition(0)
        }
    }

    companion object {
        /**
         * Boolean extra set only by createCustomTransitionIntent and read in onResume.
         */
        private const val EXTRA_CUSTOM_TRANSITION = "extra_custom_transition"
        /**
         * Item ids for the receipt sheet, matched in onItemSelected.
         */
        private const val GET_RECEIPT_VIEW_ID = 1L
        private const val GET_RECEIPT_EMAIL_ID = 2L
        private const val GET_RECEIPT_DIALOG_TAG = "get_receipt"
        /**
         * Request code for EnterEmailActivity, matched in handleActivityResult.
         */
        private const val REQUEST_CODE_EMAIL = 1

        /**
         * Plain launch without the extra, so onResume loads details on every resume.
         */
        fun newIntent(context: Context) = Intent(context, FineDetailsActivity::class.java)

        /**
         * Launch with the extra set, so onResume also configures the swipe-to-close detector.
         */
        fun createCustomTransitionIntent(context: Context): Intent = Intent(context, FineDetailsActivity::class.java).putExtra(EXTRA_CUSTOM_TRANSITION, true)
    }
}

/*
 * Abstract fragment that drives an EditCard view with card number, date and CVC fields. It
 * forwards each field edit to an optional ActionListener and lets the card's action button start a
 * card scan by NFC or camera. Subclasses supply the EditCard, the scan menu, the NFC-disabled
 * dialog and the permission hooks. The fill, mask and clear methods can run silently: they detach
 * actionListener for the duration of the change and then restore it, so programmatic updates are
 * not reported. The view setup in onViewCreated reads the injected scanSettingsProvider, so
 * injection must happen before it runs.
 */
package ru.tinkoff.mcp.card

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import javax.inject.Inject
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMcpFragment
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.CardActionButton
import ru.talrifen.cards.CardImageLoader
import ru.talrifen.cards.CardNumberEditText
import ru.talrifen.cards.CardNumberOpenAnimation
import ru.talrifen.cards.CardPermissions
import ru.talrifen.cards.CvcEditText
import ru.talrifen.cards.DateEditText
import ru.talrifen.cards.EditCardField
import permissions.dispatcher.PermissionRequest
import ru.talrifen.cards.ScanSettingsProvider
import ru.talrifen.cards.ZeroTimeProvider
import ru.tinkoff.editcard.EditCard
import ru.tinkoff.mcp.dialog.McpAlertDialog

abstract class BaseCardFragment : BaseMcpFragment(),
    BottomSheetDialog.BottomSheetListener,
    McpAlertDialog.DialogListener {

    /**
     * Each callback receives the whole current value of the field, not the typed fragment.
     */
    interface ActionListener {
        fun onDateChanged(date: String)

        fun onCvcChanged(cvc: String)

        fun onNumberChanged(number: String)
    }

    /**
     * onNfcScan runs only after NFC is found enabled. onCameraScan is reached only through
     * startCameraScan, not from the scan menu.
     */
    interface ScanListener {

        fun onNfcScan()

        fun onCameraScan()
    }

    /**
     * Supplies camera and NFC availability and whether NFC is switched on. The availability
     * getters and onViewCreated depend on it.
     */
    @Inject
    lateinit var scanSettingsProvider: ScanSettingsProvider

    var actionListener: ActionListener? = null

    var scanListener: ScanListener? = null

    abstract val editCard: EditCard

    /**
     * Item ids must be 1 for NFC and 2 for camera, because onItemSelected dispatches on those
     * values.
     */
    abstract fun configureScanMenu(
        builder: BottomSheetDialog.BottomSheetBuilder
    ): BottomSheetDialog.BottomSheetBuilder

    /**
     * Builds the dialog shown when NFC is off. Its positive button opens the system NFC settings.
     */
    abstract fun configureAlertDialog(
        builder: McpAlertDialog.Builder
    ): McpAlertDialog.Builder

    abstract fun runWithPermission(request: PermissionRequest)

    abstract fun requestCardPermission()

    val cardNumber: String
        get() = editCard.number

    val cardDate: String
        get() = editCard.date

    val cardCvc: String
        get() = editCard.cvc

    // When silent, the action listener is detached so that the changes are not reported
    fun fillCardFields(cardNumber: String?, date: String?, cvc: String?, silent: Boolean) {
        // Null arguments compare as empty strings. For example, fillCardFields(null, null, null,
        // false) on an empty card returns without calling prepareForInput.
        if (editCard.number == (cardNumber ?: "") && editCard.date == (date ?: "") && editCard.cvc == (cvc ?: ""))
            return
        // The field listener looks up actionListener at callback time, so nulling it around the
        // three setters suppresses their change reports. It is restored only after the last
        // setter.
        if (silent) {
            val listener = actionListener
            actionListener = null
            editCard.prepareForInput()
            editCard.setNumber(cardNumber)
            editCard.setDate(date)
            editCard.setCvc(cvc)
            actionListener = listener
        } else {
            editCard.prepareForInput()
            editCard.setNumber(cardNumber)
            editCard.setDate(date)
            editCard.setCvc(cvc)
        }
    }

    /**
     * This call is always silent. It passes false as the last argument, where showMaskedCardNumber
     * passes true.
     */
    fun fillMaskedCardNumber(maskedCardNumber: String) {
        val listener = actionListener
        actionListener = null
        editCard.prepareForMaskedNumber()
        editCard.setMaskedNumber(maskedCardNumber, null, true, false)
        actionListener = listener
    }

    fun showMaskedCardNumber(maskedCardNumber: String, silent: Boolean) {
        if (silent) {
            val listener = actionListener
            actionListener = null
            editCard.prepareForMaskedNumber()
            editCard.setMaskedNumber(maskedCardNumber, null, true, true)
            actionListener = listener
        } else {
            editCard.prepareForMaskedNumber()
            editCard.setMaskedNumber(maskedCardNumber, null, true, true)
        }
    }

    /**
     * prepareForInput runs before clear in both branches, the same order used when filling fields.
     */
    fun clearCard(silent: Boolean) {
        if (silent) {
            val listener = actionListener
            actionListener = null
            editCard.prepareForInput()
            editCard.clear()
            actionListener = listener
        } else {
            editCard.prepareForInput()
            editCard.clear()
        }
    }

    val isCameraAvailable: Boolean
        get() = scanSettingsProvider.isCameraAvailable()

    val isNfcAvailable: Boolean
        get() = scanSettingsProvider.isNfcAvailable()

    /**
     * The dialog is shown under DISABLED_NFC_DIALOG_TAG so that onPositiveClick can recognise it.
     */
    fun startNfcScan() {
        if (scanSettingsProvider.isNfcEnabled()) {
            scanListener?.onNfcScan()
        } else {
            val dialog = configureAlertDialog(
                McpAlertDialog.Builder(requireContext())
            ).build()
            showDialog(dialog, DISABLED_NFC_DIALOG_TAG)
        }
    }

    fun startCameraScan() {
        scanListener?.onCameraScan()
    }

    /**
     * Only the scan-type sheet is handled. Item 1 starts NFC and item 2 opens the camera scanner
     * through the permission helper. Other ids and other tags are ignored.
     */
    override fun onItemSelected(tag: String, which: Long) {
        if (tag == SCAN_TYPE_DIALOG_TAG) {
            if (which == 1L)
                startNfcScan()
            else if (which == 2L)
                openCameraScanner()
        }
    }

    override fun onDialogCancel(tag: String?) {
        // Do nothing
    }

    override fun onNegativeClick(tag: String?) {
        // Do nothing
    }

    override fun onDialogDismiss(tag: String?) {
        // Do nothing
    }

    override fun onPositiveClick(tag: String?) {
        if (tag == DISABLED_NFC_DIALOG_TAG) {
            // Settings.ACTION_NFC_SETTINGS exists from API 16, so on older versions the positive
            // click does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            }
        }
    }

    /**
     * Focuses the first empty field in the order number, date, CVC. If all three are filled,
     * nothing happens.
     */
    fun focusEmptyField() {
        if (editCard.number.isEmpty())
            showKeyboard(editCard.cardNumberEditText)
        else if (editCard.date.isEmpty())
            showKeyboard(editCard.dateEditText)
        else if (editCard.cvc.isEmpty())
            showKeyboard(editCard.cvcEditText)
    }

    fun showKeyboard(editText: View) {
        editText.requestFocus()
        // The keyboard opens 300 ms after focus is taken. The context check skips it if the
        // fragment has been detached in the meantime.
        editText.postDelayed({
            context?.let { AppUtils.showKeyboard(editText) }
        }, 300)
    }

    fun openCameraScanner() {
        CardPermissions.openCameraScanner(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val openAnimation = CardNumberOpenAnimation(ZeroTimeProvider())
        editCard.cardNumberEditText.setOpenAnimation(openAnimation)

        // Dispatches on the field's type and reports the full current value through the matching
        // getter. The old and new values passed in are ignored.
        editCard.setFieldListener(object : EditCardField.FieldListener {
            override fun onFieldChanged(
                field: EditCardField,
                selectionStart: Int,
                oldFieldValue: String,
                newFieldValue: String
            ) {
                when (field) {
                    is CardNumberEditText -> actionListener?.onNumberChanged(cardNumber)
                    is CvcEditText -> actionListener?.onCvcChanged(cardCvc)
                    is DateEditText -> actionListener?.onDateChanged(cardDate)
                }
            }
        })
        editCard.setActionButtonClickListener(object : CardActionButton.ActionButtonClickListener {
            override fun onActionButtonClick() = chooseScanMethod(this@BaseCardFragment)
        })

        editCard.cardNumberEditText.setCardImageLoader(object : CardImageLoader {
            override fun shouldLoadLogo(imageView: ImageView, numberPart: String): Boolean {
                return this@BaseCardFragment.shouldLoadCardLogo(imageView, numberPart)
            }
        })

        // With neither scan method available, the action icon is removed, since chooseScanMethod
        // would do nothing.
        if (!scanSettingsProvider.isCameraAvailable() && !scanSettingsProvider.isNfcAvailable()) {
            editCard.setActionIcon(null)
        }
        editCard.cardNumberEditText.apply {
            // Only the horizontal padding is zeroed; the vertical padding is kept.
            setPadding(0, paddingTop, 0, paddingBottom)
        }
    }

    /**
     * The base class never loads logos. CardFragment overrides this hook.
     */
    open fun shouldLoadCardLogo(imageView: ImageView, numberPart: String): Boolean {
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are passed to CardPermissions after the superclass has handled them.
        CardPermissions.handlePermissionResult(this, requestCode, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val SCAN_TYPE_DIALOG_TAG = "scan_type"
        private const val DISABLED_NFC_DIALOG_TAG = "disabled_nfc"

        @JvmStatic
        fun chooseScanMethod(fragment: BaseCardFragment) {
            val isNfcAvailable = fragment.isNfcAvailable
            val isCameraAvailable = fragment.isCameraAvailable

            if (isNfcAvailable && isCameraAvailable) {
                val context = fragment.requireContext()
                val dialog = fragment.configureScanMenu(
                    BottomSheetDialog.BottomSheetBuilder(context)
                ).build()
                fragment.showDialog(dialog, SCAN_TYPE_DIALOG_TAG)
            } else if (isNfcAvailable) {
                fragment.startNfcScan()
            } else if (isCameraAvailable) {
                fragment.openCameraScanner()
            }
        }
    }

}

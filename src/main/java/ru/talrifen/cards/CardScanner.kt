/*
 * Starts a software scan of a bank card that must recognise both the number and the expiry date,
 * then turns the returned Intent into a ScannedCard. startScan launches the scan with request code
 * 101. The host activity must forward its onActivityResult arguments to handleActivityResult,
 * which parses code 101 itself and hands code 102 to the injected ScanActivityProvider. The
 * NfcSupport companion reports whether the device has an NFC adapter and whether it is switched
 * on.
 */
package ru.talrifen.cards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import ru.tinkoff.core.components.docscan.DocScan
import ru.tinkoff.core.components.docscan.card.ui.activity.CreditCardConfig
import ru.tinkoff.core.components.docscan.ui.activity.DefaultScanActivity
import ru.tinkoff.mcp.scan.card.ScannedCard

/**
 * Базовая логика сканирования с утилитами.
 */
class CardScanner(
    val activity: Activity,
    val nfcScanActivityProvider: ScanActivityProvider
) {

    fun startScan() {
        val fieldsToRecognize: HashSet<String> = hashSetOf(
            "number",
            "expiry_date"
        )
        val builder = DocScan.FragmentBuilder()
            .setDocConfig(CreditCardConfig())
            .setIsRequiredToRecognizeAllFields(true)
            .setRequestedFieldNames(fieldsToRecognize)
        activity.startActivityForResult(DefaultScanActivity.createIntent(activity, builder), 101)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): ScannedCard? {
        // A cancelled or data-less result gives null before the request code is looked at, so even
        // an unknown code yields null here.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null
        }
        // 101 - программный скан карты, 102 - скан через NFC
        return when (requestCode) {
            101 -> parseSoftScanResult(data)
            // Code 102 goes to the provider, while any other code with RESULT_OK throws
            // IllegalArgumentException, so a shared onActivityResult should check
            // isScanRequestCode first.
            102 -> nfcScanActivityProvider.parseScanResult(data)
            else -> throw IllegalArgumentException("Not valid request code")
        }
    }

    fun isScanRequestCode(requestCode: Int): Boolean =
        requestCode == 101 || requestCode == 102

    /**
     * Произведить парсинг результата скана карты.
     */
    private fun parseSoftScanResult(data: Intent): ScannedCard? {
        // Returns null when the document extra is missing, its parcelable is null, or the number
        // field is absent or empty; only the expiry may be null in the result.
        if (!data.hasExtra("result_key_document")) return null

        val scanResult =
            data.getParcelableExtra<DocParsedResult>("result_key_document") ?: return null

        val cardNumber = scanResult?.getFieldValue("number") ?: return null
        if (cardNumber.isEmpty()) return null
        // Spaces are stripped, so "1234 5678" becomes "12345678".
        val parsedCardNumber = cardNumber.replace(" ", "")

        val expiry = scanResult?.getFieldValue("expiry_date")

        return ScannedCard(parsedCardNumber, expiry)
    }

    /**
     * Провайдер сканирования NFC с возможностью переопределить способ сканирования NFC.
     */
    interface ScanActivityProvider {

        /**
         * Создать intent для запуска активити сканирования.
         */
        fun createScanIntent(): Intent

        /**
         * Обработать результат [Intent] из [Activity.onActivityResult]
         * @return данные считанной карты
         */
        fun parseScanResult(intent: Intent): ScannedCard?
    }

    /**
     * NFC поддержка
     */
    companion object NfcSupport {

        /**
         * getDefaultAdapter returns null on devices without NFC hardware.
         */
        fun isNfcAvailable(context: Context): Boolean =
            NfcAdapter.getDefaultAdapter(context) != null

        /**
         * A missing adapter counts as disabled, so this is false whenever isNfcAvailable is false.
         */
        fun isNfcEnabled(context: Context): Boolean =
            NfcAdapter.getDefaultAdapter(context)?.isEnabled ?: false
    }
}

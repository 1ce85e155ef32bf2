/*
 * Turns a decoded ZXing Result into a ScanData holding the text, the barcode format name, the raw
 * bytes and four metadata entries. It then posts that ScanData in an Intent to the capture handler
 * that CaptureActivity exposes. createIntent builds an explicit Intent for a concrete subclass.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent
import android.os.Message
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import ru.tinkoff.mcp.domain.fine.actsearch.ScanData

/**
 * Returns the decoded code to the caller as a ScanData under "scan_result_info".
 */
abstract class BaseQrCodeCaptureActivity : CaptureActivity() {

    override fun handleDecode(result: Result) {
        val metadata = result.resultMetadata
        val scanData = ScanData().apply {
            this.result = result.text
            resultFormat = result.barcodeFormat.toString()
            resultBytes = result.rawBytes
            // Nullable casts turn a missing metadata map or key into null instead of failing.
            resultOrientation = metadata?.get(ResultMetadataType.ORIENTATION) as Int?
            resultErrorCorrectionValue = metadata?.get(ResultMetadataType.ERROR_CORRECTION_LEVEL) as String?
            resultUpcEanExtension = metadata?.get(ResultMetadataType.UPC_EAN_EXTENSION) as String?
            @Suppress("UNCHECKED_CAST")
            byteSegments = metadata?.get(ResultMetadataType.BYTE_SEGMENTS) as Iterable<ByteArray>?
        }
        // CaptureActivity sets its handler to null in onPause, so a result decoded after that is
        // dropped here.
        val handler = getHandler() ?: return
        // Message 3 makes the capture handler finish with this result.
        Message.obtain(handler, 3, Intent().putExtra("scan_result_info", scanData)).sendToTarget()
    }

    companion object {
        fun createIntent(context: Context, activityClass: Class<out BaseQrCodeCaptureActivity>): Intent =
            Intent(context, activityClass)
    }
}

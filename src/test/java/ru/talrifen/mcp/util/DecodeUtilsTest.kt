/*
 * Feeds decodeData a scanner result intent with a QR format, a numeric text and raw bytes, and
 * expects null back.
 */
package ru.talrifen.mcp.util

import android.content.Intent
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule

@RunWith(RobolectricTestRunner::class)
class DecodeUtilsTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun aNumericQrCodeIsNotDecoded() {
        // a numeric code has raw bytes but no byte-mode segments
        val scan = Intent().putExtra("SCAN_RESULT", "1234567890").putExtra("SCAN_RESULT_FORMAT", "QR_CODE")
            .putExtra("SCAN_RESULT_BYTES", byteArrayOf(0x10, 0x28, 0x7b, 0x72, 0x31, 0x50, 0x00))

        // Only the null result is checked, not the text held in SCAN_RESULT.
        assertNull(DecodeUtils.decodeData(scan))
    }
}

/*
 * Runs on the decode thread's looper, because DecodeThread constructs it right after
 * Looper.prepare. Each camera preview frame becomes one ZXing decode attempt, and the outcome goes
 * to the capture activity's handler.
 */
package ru.talrifen.cards

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

/**
 * Message 0 decodes a preview frame (width, height, bytes); message 1 stops the decode thread.
 * A found code goes back to the capture handler as message 1, a miss as message 0.
 */
class DecodeHandler(
    private val activity: CaptureActivity,
    hints: Map<DecodeHintType, Any>
) : Handler() {

    private val multiFormatReader = MultiFormatReader().apply { setHints(hints) }
    /**
     * The stop message clears this flag, and after that every later message, including frames
     * still queued, is dropped.
     */
    private var running = true

    override fun handleMessage(message: Message) {
        if (!running) return
        when (message.what) {
            0 -> decode(message.obj as ByteArray, message.arg1, message.arg2)
            1 -> {
                running = false
                Looper.myLooper()?.quit()
            }
        }
    }

    private fun decode(data: ByteArray, width: Int, height: Int) {
        // Treats the whole frame as the crop area, without flipping, reading the first width times
        // height bytes as luminance.
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        val result: Result? = try {
            multiFormatReader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            // The reader is reset after every attempt, hit or miss, so state from one frame does
            // not carry into the next.
            multiFormatReader.reset()
        }
        val captureHandler = activity.getHandler() ?: return
        if (result != null) {
            Message.obtain(captureHandler, 1, result).sendToTarget()
        } else {
            Message.obtain(captureHandler, 0).sendToTarget()
        }
    }
}

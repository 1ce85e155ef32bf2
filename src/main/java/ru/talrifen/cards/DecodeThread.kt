/*
 * Owns a background thread whose looper feeds preview frames to a DecodeHandler built with the
 * hints assembled here. Callers start the thread and then call getHandler, which blocks until run
 * has created the handler. Calling getHandler before start waits forever, because only run counts
 * the latch down.
 */
package ru.talrifen.cards

import android.os.Handler
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.ResultPointCallback
import java.util.EnumMap
import java.util.concurrent.CountDownLatch

/**
 * Decodes preview frames on its own looper; its handler is ready once the thread has started.
 */
class DecodeThread(
    private val activity: CaptureActivity,
    decodeFormats: Collection<BarcodeFormat>?,
    baseHints: Map<DecodeHintType, *>?,
    characterSet: String?,
    resultPointCallback: ResultPointCallback
) : Thread() {

    private val hints: MutableMap<DecodeHintType, Any> = EnumMap(DecodeHintType::class.java)
    private val handlerInitLatch = CountDownLatch(1)
    private lateinit var handler: Handler

    init {
        // Base hints with null values are skipped, and the formats, character set and callback set
        // below overwrite any base hint with the same key.
        baseHints?.forEach { (key, value) -> if (value != null) hints[key] = value }
        // Without formats the reader tries every format it knows.
        if (!decodeFormats.isNullOrEmpty()) {
            hints[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats
        }
        if (characterSet != null) {
            hints[DecodeHintType.CHARACTER_SET] = characterSet
        }
        hints[DecodeHintType.NEED_RESULT_POINT_CALLBACK] = resultPointCallback
    }

    fun getHandler(): Handler {
        handlerInitLatch.await()
        return handler
    }

    override fun run() {
        Looper.prepare()
        handler = DecodeHandler(activity, hints)
        handlerInitLatch.countDown()
        Looper.loop()
    }
}

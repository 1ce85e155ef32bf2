/*
 * Runs document recognition over camera frames or a single image, using a shared recognition
 * engine, and reports progress and the final result to a ScanListener. startRecognitionSession
 * reuses the engine held by EngineHolder when its version matches sessionId; otherwise it starts
 * an EngineInitTask, and openSession later builds the session settings and sets sessionReady.
 * ScanTask polls the flags and, whenever a new frame and the session are both ready, recognizes
 * the frame in the background. It accumulates the result and publishes it to the main thread,
 * where handleResult and the finish check run. Scanning ends once every valuable field is valid
 * and filled, or on timeout, and onResult then receives the last result.
 */
package ru.talrifen.cards

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import biz.garretec.smartid.swig.ImageOrientation
import biz.garretec.smartid.swig.RecognitionEngine
import biz.garretec.smartid.swig.RecognitionResult
import biz.garretec.smartid.swig.RecognitionSession
import biz.garretec.smartid.swig.SessionSettings
import java.util.Locale

/**
 * valuableFieldNames selects the fields that are filtered, checked for completion and checked for
 * emptiness; timeoutMillis counts from the first non-empty result.
 */
class DocumentScanner(
    var listener: ScanListener,
    var sessionId: Int,
    var documentTypes: Set<String>,
    var valuableFieldNames: Set<String>,
    var finishOnTimeout: Boolean,
    var timeoutMillis: Int,
    var sessionOptions: Map<String, String>?
) {
    /**
     * Frame that ScanTask reads as a YUV snapshot of frameWidth by frameHeight; it is also passed
     * to onDecision.
     */
    var frameData: ByteArray? = null

    companion object {
        @JvmStatic
        fun getTag() = "d62"

        @JvmStatic
        fun startScanning(scanner: DocumentScanner) {
            try {
                scanner.openSession()
            } catch (e: RuntimeException) {
                Logger.log(Log.WARN, "core.doc-scan", e.message)
            }
        }
    }

    /**
     * Handed to EngineInitTask as its listener; onInitStarted clears sessionReady, so ScanTask
     * skips frames while the engine loads.
     */
    class InitListener(@JvmField val scanner: DocumentScanner) : EngineInitTask.Listener {
        fun onInitStarted() {
            scanner.sessionReady = false
        }
    }

    var frameWidth: Int = 0

    var frameHeight: Int = 0

    var engine: RecognitionEngine? = null

    var sessionSettings: SessionSettings? = null

    var session: RecognitionSession? = null

    /**
     * Merges successive recognition results; processImage reports its result to onResult.
     */
    val resultHolder: ResultAccumulator = ResultAccumulator()

    /**
     * Optional hook that runs on each DocumentRecognitionResult before the result is accumulated.
     */
    var resultListener: PostProcessor? = null

    /**
     * Time of the first result with a non-empty valuable field, or -1 until then; handleResult
     * sets it once, and it marks the start of the timeout.
     */
    var firstResultTime = (-1).toLong()

    /**
     * True while ScanTask is recognizing a frame; frames that become ready in the meantime wait
     * for the next pass.
     */
    var processing = false

    /**
     * Marks a frame that has not yet been processed; ScanTask clears it before recognizing, so the
     * same flag does not start a second pass.
     */
    var frameReady = false

    /**
     * Set by openSession and cleared while an engine initializes; ScanTask processes nothing while
     * it is false.
     */
    var sessionReady = false

    /**
     * Controls the ScanTask loop; it is volatile, so a clear made on the main thread ends the
     * background loop.
     */
    @Volatile
    var scanning = false

    /**
     * Sum of snapshot times in milliseconds; together with snapCount it is logged when scanning
     * finishes.
     */
    var processingTime: Long = 0

    var snapCount = 0

    /**
     * The context startRecognitionSession was given, whose default display's rotation the frames
     * are read in.
     */
    lateinit var appContext: Context

    /**
     * Recognizes one still image twice, first in portrait and then in landscape, accumulating both
     * passes before reporting and stopping.
     */
    fun processImage(data: ByteArray) {
        recognizeImage(data, ImageOrientation.Portrait)
        recognizeImage(data, ImageOrientation.Landscape)

        listener.onResult(resultHolder.result!!)
        scanning = false
    }

    fun recognizeImage(data: ByteArray, orientation: ImageOrientation) {
        // Needs an open session; handleResult then receives the accumulated result, not just this
        // single pass.
        val result = session!!.ProcessImageData(data, orientation)
        val docResult = DocumentRecognitionResult(result)
        docResult.applyFilter(valuableFieldNames)
        docResult.setSelectedIndex(DocumentRotation.getDeviceRotation(appContext))
        resultListener?.process(docResult)

        resultHolder.accumulate(docResult)
        handleResult(resultHolder.result!!)
    }

    @SuppressLint("StaticFieldLeak")
    inner class ScanTask : AsyncTask<Void, DocumentRecognitionResult, Void>() {
        /**
         * Cleared on finish; while it is false, the loop spins without processing until scanning
         * is also false.
         */
        var running = true

        override fun doInBackground(vararg params: Void): Void? {
            // Starts empty and keeps the last successful result, so after a RuntimeException the
            // previous result is wrapped and published again.
            var result = RecognitionResult()

            while (scanning) {
                if (!running) {
                    continue
                }

                // Runs only when no pass is in progress, the session is open and a new frame is
                // waiting.
                if (!processing && sessionReady && frameReady) {
                    processing = true
                    frameReady = false

                    val start: Long
                    val end: Long
                    try {
                        start = System.currentTimeMillis()
                        Logger.log(Log.VERBOSE, "core.doc-scan", "start ProcessYUVSnapshot()")

                        with(session!!) {
                            result = ProcessYUVSnapshot(
                                frameData!!,
                                frameWidth,
                                frameHeight,
                                when (DocumentRotation.getDeviceRotation(appContext)) {
                                    0 -> ImageOrientation.Landscape
                                    90 -> ImageOrientation.Portrait
                                    180 -> ImageOrientation.InvertedLandscape
                                    270 -> ImageOrientation.InvertedPortrait
                                    else -> ImageOrientation.Portrait
                                }
                            )
                        }

                        end = System.currentTimeMillis()
                        Logger.log(Log.VERBOSE, "core.doc-scan", String.format(Locale.US, "end ProcessYUVSnapshot(): %d", (end - start)))

                        processingTime += end - start
                        snapCount += 1
                        // Pauses 300 ms after each snapshot; an interrupt during this pause ends
                        // the task.
                        Thread.sleep(300)
                    } catch (e: RuntimeException) {
                        Logger.log(Log.WARN, "core.doc-scan", e.message)
                    } catch (e: InterruptedException) {
                        return null
                    }

                    result.let {
                        for (i in 0 until result.GetStringFieldNames().size()) {
                            Logger.log(Log.VERBOSE, DocumentScanner.getTag(), "String filed name #" + (i + 1) + " : " + result.GetStringFieldNames().get(i.toInt()))
                        }

                        val docResult = DocumentRecognitionResult(result)
                        docResult.applyFilter(valuableFieldNames)
                        docResult.setSelectedIndex(DocumentRotation.getDeviceRotation(appContext))
                        resultListener?.process(docResult)

                        resultHolder.accumulate(docResult)
                        // Hands the result to onProgressUpdate on the main thread.
                        publishProgress(docResult)
                    }

                    // Cleared after both a success and a RuntimeException, so the loop can pick up
                    // the next frame.
                    processing = false
                }
            }
            return null
        }

        override fun onProgressUpdate(vararg values: DocumentRecognitionResult) {
            val details = values[0]
            handleResult(details)

            // The timeout applies only when finishOnTimeout is false and a non-empty result has
            // been seen; for example, with firstResultTime 10000 and timeoutMillis 5000, scanning
            // may end from 15001 on.
            val timeoutAchieved = !finishOnTimeout && firstResultTime > 0 && System.currentTimeMillis() > firstResultTime + timeoutMillis
            val filteredFields = details.filterFields(valuableFieldNames).toList()
            // Otherwise every valuable field must survive filtering and each one must be valid and
            // filled; for example, with three names but only two fields returned, scanning goes
            // on.
            val mayFinish =
                timeoutAchieved ||
                (filteredFields.size == valuableFieldNames.size &&
                filteredFields.all { !it.isInvalid() && it.isFilled() })

            Logger.log(Log.VERBOSE, "core.doc-scan", "canWeFinish: $mayFinish")
            if (mayFinish) {
                Logger.log(Log.VERBOSE, "core.doc-scan", String.format(Locale.US, "end processing: time = %d , snapsCount = %d", processingTime, snapCount))
                // Stops the loop from processing, reports the final result, then ends the loop.
                running = false
                listener.onResult(details)
                scanning = false
            }
        }
    }

    fun handleResult(details: DocumentRecognitionResult) {
        val filteredFields = details.filterFields(valuableFieldNames)
        // cancel is true when every valuable field value is empty, and also when filtering leaves
        // no fields at all.
        val cancel = filteredFields.all { TextUtils.isEmpty(it.value) }
        if (!cancel && firstResultTime < 0) {
            firstResultTime = System.currentTimeMillis()
        }
        // The cancel flag is passed as the first argument, so onDecision receives true when
        // nothing useful was read.
        listener.onDecision(cancel, details, frameData)
    }

    fun startRecognitionSession(context: Context) {
        appContext = context.applicationContext
        val engineHolder = EngineHolder.getInstance()
        // The loaded engine already matches sessionId, so the session opens at once.
        if (engineHolder.engine != null && engineHolder.version == sessionId) {
            openSession()
        } else {
            // Frames are ignored until sessionReady is set again.
            sessionReady = false
            val manager = EngineHolder.getInstance()
            val version = sessionId
            val initListener = InitListener(this)
            // A task started for another session is dropped before a new one is launched
            val runningTask = manager.initTask
            if (runningTask != null && runningTask.bundleType != version) {
                runningTask.cancel(true)
                manager.initTask = null
            }
            val currentTask = manager.initTask
            // With no task running, the old engine is freed, the new version is recorded and
            // loading starts; otherwise a task for this same version is already loading and only
            // receives the new listener.
            if (currentTask == null) {
                manager.engine?.delete()
                manager.engine = null
                manager.version = version
                val task = EngineInitTask(context, initListener)
                manager.initTask = task
                task.bundleType = version
                task.execute()
            } else {
                currentTask.listener = initListener
            }
        }
    }

    fun openSession() {
        engine = EngineHolder.getInstance().engine
        // Needs EngineHolder to hold a loaded engine and throws when it does not.
        sessionSettings = engine!!.CreateSessionSettings()

        val settings = sessionSettings!!
        // The "*" pattern is removed before each configured type is added; the log below lists the
        // types the settings then report.
        settings.RemoveEnabledDocumentTypes("*")

        for (docType in documentTypes) {
            settings.AddEnabledDocumentTypes(docType)
        }

        if (sessionOptions != null && sessionOptions!!.isNotEmpty()) {
            for ((key, value) in sessionOptions!!) {
                settings.SetOption(key, value)
            }
        }

        val docTypes = settings.GetEnabledDocumentTypes()
        val msg = StringBuilder("Scanned document types:")
        for (i in 0 until docTypes.size()) {
            msg.append(" ").append(docTypes.get(i.toInt()))
        }

        Logger.log(Log.VERBOSE, "core.doc-scan", msg.toString())
        // Set only after the settings are complete; from here on, ScanTask starts using frames.
        sessionReady = true

        listener.onEngineVersion(RecognitionEngine.GetVersion())
    }

    interface ScanListener {

        fun onDecision(recognized: Boolean, details: DocumentRecognitionResult, data: ByteArray?)

        fun onEngineVersion(version: String)

        fun onResult(details: DocumentRecognitionResult)
    }
}

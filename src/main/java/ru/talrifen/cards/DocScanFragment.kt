/*
 * Hosts a camera preview that feeds frames to a document recognizer and returns the recognized
 * document to a Callback, either the parent fragment or the host context. onCreateView reads the
 * arguments, and onViewCreated builds the scanner, camera wrapper and optional image saver.
 * surfaceCreated checks permissions before startCamera, and onEngineVersion starts the scan
 * session once the engine is ready. The scanIdle flag hands frames one at a time from
 * onPreviewFrame to the scanner, and onDecision re-arms it. onResult stops the camera and delivers
 * the result, possibly after onImageSaved supplies a saved image URI.
 */
package ru.talrifen.cards

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment

import java.io.InputStream
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import ru.tinkoff.core.components.docscan.controller.SaveImageController
import ru.tinkoff.core.components.docscan.controller.ScopedStorageSaveImageController
import ru.tinkoff.core.components.docscan.ui.DocConfig
import ru.tinkoff.core.components.docscan.ui.activity.OldUiDelegateImpl
import ru.tinkoff.core.components.docscan.ui.view.CroppingSurfaceView
import ru.tinkoff.core.components.docscan.ui.view.RoundCornersFrameLayout
import ru.tinkoff.core.components.docscan.ui.view.overlay.DocOverlayView

/**
 * Fragment that recognizes a document in the camera preview and reports the result to its [Callback].
 */
class DocScanFragment : Fragment(), SurfaceHolder.Callback, DocumentScanner.ScanListener, View.OnClickListener, CameraController.CameraListener, CameraImageSaver.SaveImageListener {

    /**
     * Receives every outcome: RESULT_OK with the document bundle, RESULT_CANCELED, RESULT_CUSTOM,
     * or RESULT_CAMERA_FAIL with an error code under "result_camera_fail".
     */
    interface Callback {
        fun onResult(resultCode: Int, data: Bundle)
    }

    /**
     * One background thread that runs gallery DecodeRunnable tasks in submission order; onDestroy
     * shuts it down.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the looper of the thread that constructs the fragment; decode errors are posted
     * through it, and onDestroy clears anything still queued.
     */
    private val handler = Handler()
    /**
     * Frame gate. It starts true, so frames are ignored until startScanSession clears it.
     * onPreviewFrame sets it back to true after passing one frame, and onDecision clears it again,
     * so at most one frame is handed over per decision.
     */
    private var scanIdle: Boolean = true
    /**
     * Default that onAttach overrides with a theme colour; onCreateView overrides it again only
     * when the arguments carry an explicit colour.
     */
    private var cancelButtonColor = Color.BLACK

    /**
     * The fields from here to requestedFieldNames are filled from the arguments in onCreateView;
     * without arguments docConfig stays uninitialized and the first access to it throws.
     */
    private lateinit var docConfig: DocConfig
    private var customActionButtonText: String? = null
    private var galleryActivityClass: Class<*>? = null
    private var debugModeEnabled: Boolean = false
    private var recognizeAllFields: Boolean = false
    internal var saveDocImage: Boolean = false
    /**
     * Zero when the argument is absent, since Bundle.getInt defaults to 0.
     */
    private var recognitionTimeMillis: Int = 0
    private var requestedFieldNames: Set<String>? = null

    /**
     * Set by onResult and cleared by finishWithResult after delivery, so a second finish call
     * finds null and sends nothing.
     */
    private var result: DocumentRecognitionResult? = null

    private lateinit var buttonCancel: View
    private lateinit var buttonTakeFromGallery: Button
    private lateinit var buttonCustomAction: Button

    private lateinit var croppingSurface: CroppingSurfaceView
    private lateinit var overlayContainer: RoundCornersFrameLayout
    private lateinit var overlayView: DocOverlayView
    private lateinit var textTitle: TextView
    private lateinit var textSmartIdVersion: TextView
    /**
     * Nullable because it is looked up without a non-null assertion and may be absent from the
     * inflated layout.
     */
    private var disabledCameraView: View? = null

    private lateinit var progressDialog: WaitProgressDialog
    private lateinit var surfaceHolder: SurfaceHolder

    internal lateinit var scanController: DocumentScanner
    private lateinit var cameraController: CameraController
    private lateinit var uiDelegate: UIDelegate
    /**
     * Null unless saveDocImage is set, and reset to null when the storage write permission is
     * denied, which also disables the save-before-finish wait.
     */
    private var saveImageController: CameraImageSaver? = null
    /**
     * Assigned in onAttach, so any result reported before attachment would fail on the
     * uninitialized property.
     */
    private lateinit var callback: Callback


    /**
     * Recomputed on every read as a new set: the caller's names if non-empty, otherwise all names
     * from docConfig, minus docConfig's excluded names. For example, requested {a, b} with
     * excluded {b} yields {a}, and an empty requested set falls back to the full config list.
     */
    private val requestedFields: Set<String>
        get() {
            val resultSet: MutableSet<String> = HashSet(requestedFieldNames?.takeIf { it.isNotEmpty() } ?: docConfig.fieldNames)
            resultSet -= docConfig.excludedFieldNames
            return resultSet
        }

    internal val hasGalleryActivity get() = galleryActivityClass != null

    /**
     * Configures and opens the camera only when CAMERA is granted and no camera is currently open.
     * Every path, including the two open failures, ends in startScanSession, which starts a
     * session only if the engine is ready.
     */
    private fun startCamera() {
        val hasCameraPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        if (hasCameraPermission && cameraController.currentCamera == null) {
            disabledCameraView?.visibility = View.GONE
            // Открываем камеру
            when (cameraController.openCamera()) {
                // The two non-success results of openCamera show a toast and report failure codes
                // 3 and 2 respectively; any other result continues to configuration.
                1 -> {
                    Toast.makeText(requireContext(), R.string.core_ds_camera_not_available, Toast.LENGTH_SHORT).show()
                    reportCameraFailure(3)
                    startScanSession()
                    return
                }
                2 -> {
                    Toast.makeText(requireContext(), R.string.core_ds_no_back_camera, Toast.LENGTH_SHORT).show()
                    reportCameraFailure(2)
                    startScanSession()
                    return
                }
            }
            // Установки для камеры
            val areaWidth = croppingSurface.screenWidth
            val areaHeight = croppingSurface.screenHeight
            val parameters = cameraController.currentCamera.parameters

            // Focus preference: when auto focus is supported, continuous picture, then continuous
            // video, then auto; otherwise infinity, then fixed, with auto as the last resort. For
            // example, a camera listing only auto and infinity gets auto, not infinity.
            val focusMode: String
            val supportedFocusModes = parameters.supportedFocusModes
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                focusMode = when {
                    supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) -> Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) -> Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                    else -> Camera.Parameters.FOCUS_MODE_AUTO
                }
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                focusMode = Camera.Parameters.FOCUS_MODE_INFINITY
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                focusMode = Camera.Parameters.FOCUS_MODE_FIXED
            } else {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }

            // Picks the largest preview size whose aspect ratio is closest to the screen's
            val supportedPreviewSizes = parameters.supportedPreviewSizes
            val targetRatio = cameraController.aspectRatio(areaWidth, areaHeight)
            var nearestSize: Camera.Size? = null
            // Starts at the maximum so the first listed size is always accepted; a later size that
            // is larger in only one dimension at an equal ratio distance does not replace it.
            var minDiff = Double.MAX_VALUE
            for (previewSize in supportedPreviewSizes) {
                val diff = Math.abs(cameraController.aspectRatio(previewSize.width, previewSize.height) - targetRatio)
                // A candidate replaces the current choice if its ratio is closer to the screen's,
                // or equally close and no smaller in either dimension. Among equally close
                // ratios the larger size wins.
                if (diff < minDiff || diff == minDiff && (nearestSize == null || previewSize.width >= nearestSize.width && previewSize.height >= nearestSize.height)) {
                    nearestSize = previewSize
                    minDiff = diff
                }
            }
            // Assumes the camera lists at least one preview size; nearestSize is only null when
            // the list is empty.
            parameters.setPreviewSize(nearestSize!!.width, nearestSize.height)
            parameters.focusMode = focusMode
            // Orientation and the chosen parameters must be applied before startPreview below.
            cameraController.currentCamera.setDisplayOrientation(DocumentRotation.getDisplayOrientation(requireContext()))
            cameraController.currentCamera.parameters = parameters
            // Only plain auto focus needs manual triggering. The runnable is first posted after
            // 1000 ms, and the flag lets stopCamera cancel it.
            if (focusMode == Camera.Parameters.FOCUS_MODE_AUTO) {
                cameraController.autoFocusHandler = Handler()
                cameraController.autoFocusHandler.postDelayed(cameraController.autoFocusRunnable, 1000L)
                cameraController.autoFocusScheduled = true
            }

            // Получаем размеры preview с установленными параметрами камеры
            val changedSize = cameraController.camera
            val changeParameters = changedSize.parameters
            val size = changeParameters.previewSize
            val frameLayout = croppingSurface.scaleToScreen(size.width, size.height)
            uiDelegate.onPreviewScale(frameLayout)
            // стартуем preview
            cameraController.startPreview(surfaceHolder)
            // The controller is registered as the preview callback only once per open camera;
            // stopCamera resets the flag so a reopened camera registers again.
            if (!cameraController.previewCallbackEnabled) {
                cameraController.previewCallbackEnabled = true
                cameraController.currentCamera.setPreviewCallback(cameraController)
            }
        }

        // Called even when the camera is not (re)started, so a session can start as soon as both
        // the surface and the engine are ready, whichever comes second.
        startScanSession()
    }

    /**
     * Spawns a recognition session from the configured engine, marks the scanner as scanning and
     * launches its ScanTask. The scanning flag keeps startCamera and onEngineVersion from starting
     * two sessions. A RuntimeException from spawning is only logged, and scanning stays false.
     * firstResultTime is reset to -1 for each new session.
     */
    private fun startScanSession() {
        if (scanController.sessionReady) {
            if (!scanController.scanning) {
                if (scanController.scanning) {
                    ErrorLogger.log(Log.VERBOSE, "core.doc-scan", "Trying to start session, but session already started")
                } else {
                    ErrorLogger.log(Log.VERBOSE, "core.doc-scan", "start session")
                    scanController.firstResultTime = -1L
                    if (scanController.sessionReady) {
                        try {
                            scanController.session = scanController.engine!!.SpawnSession(scanController.sessionSettings)
                            scanController.scanning = true
                            scanController.ScanTask().execute()
                        } catch (e: RuntimeException) {
                            ErrorLogger.log(Log.WARN, "core.doc-scan", "Cannot init session: ${e.message}")
                        }
                    } else {
                        ErrorLogger.log(Log.VERBOSE, "core.doc-scan", "Trying to start session, but engine is not configured")
                    }
                }
                // Opens the frame gate so the next preview frame reaches the scanner.
                scanIdle = false
            }
        }
    }

    /**
     * Cancels the pending auto-focus post before releasing the camera, so the runnable cannot act
     * on a released camera.
     */
    private fun stopCamera() {
        uiDelegate.onCameraStopped()

        if (cameraController.autoFocusScheduled) {
            cameraController.autoFocusHandler.removeCallbacks(cameraController.autoFocusRunnable)
            cameraController.autoFocusScheduled = false
        }
        val camera = cameraController.currentCamera
        if (camera != null) {
            // The preview callback is cleared before release so no frame arrives for a released
            // camera. Nulling currentCamera lets startCamera reopen it, and clearing scanning lets
            // the next startScanSession spawn a fresh session.
            camera.stopPreview()
            cameraController.currentCamera.setPreviewCallback(null)
            cameraController.currentCamera.release()
            cameraController.currentCamera = null
        }
        cameraController.previewCallbackEnabled = false
        scanController.scanning = false
    }

    /**
     * Synchronized because both onResult and onImageSaved call it. It returns early while a saver
     * exists and has not completed; with no saver, the null-safe comparison is false and delivery
     * proceeds. The bundle holds the document type and docConfig's parsed result, plus an image
     * URI when one is given.
     */
    @Synchronized
    private fun finishWithResult(imageUri: Uri?) {
        if (saveImageController?.completed == false) return

        val result = result
        if (result != null) {
            val documentRecognitionResultBundle = Bundle().apply {
                putString("result_key_type", result.documentType)
                putParcelable("result_key_document", docConfig.parseResult(result))
            }

            setResultAndFinish(Activity.RESULT_OK, documentRecognitionResultBundle, imageUri)
            this.result = null
        }
    }

    /**
     * Two-pass decode: the first stream reads only the bounds, and a second stream is opened
     * because the first has been consumed. The sample size doubles while both dimensions exceed
     * 2048. For example, 5000x4000 gives sample size 2 (2500x2000), while 5000x1500 is not
     * reduced. Failures are reported through the handler and yield null.
     */
    fun decodeBitmap(uri: Uri): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val boundsStream = openImageStream(uri) ?: return null
        BitmapFactory.decodeStream(boundsStream, null, options)
        boundsStream.close()
        val stream = openImageStream(uri) ?: return null
        val h = options.outHeight
        val w = options.outWidth
        var mul = 1
        while (h / mul > 2048 && w / mul > 2048) {
            mul *= 2
        }
        options.inSampleSize = mul
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeStream(stream, null, options)
        stream.close()
        if (bitmap == null) {
            handler.post(ImageDecodeErrorRunnable(this, uri))
        }
        return bitmap
    }

    /**
     * Converts both a thrown exception and a null stream into null, and posts the decode-error
     * runnable in either case, so callers only need to return.
     */
    private fun openImageStream(uri: Uri): InputStream? {
        return try {
            requireContext().contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            null
        }.also {
            if (it == null) {
                handler.post(ImageDecodeErrorRunnable(this, uri))
            }
        }
    }

    fun setHelpText(helpText: String) {
        textTitle.text = helpText
    }

    fun showDrawable(drawable: Drawable) {
        uiDelegate.showDrawable(drawable)
    }

    /**
     * Ignored in the old UI, where overlayContainer and overlayView are never looked up and would
     * still be uninitialized. Otherwise it applies the item group's aspect ratio, rounds the
     * container, sets a shadow background (a different drawable below API 28) and hands the items
     * to the overlay.
     */
    fun updateOverlay(data: ItemGroup) {
        if (!docConfig.isNewUi) return
        overlayContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = data.dimensionRatio
        }

        val corner = resources.getDimension(R.dimen.core_ds_new_ui_corner_radius)
        val shadowRadius = resources.getDimension(R.dimen.core_ds_new_ui_shadow_radius)
        val shadowDy = resources.getDimension(R.dimen.core_ds_new_ui_shadow_dy)

        overlayContainer.radius = corner
        val shadowColor = ContextCompat.getColor(requireContext(), R.color.core_ds_new_ui_shadow_color)
        overlayContainer.background = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            ShadowDrawable(corner, 0f, shadowDy, shadowRadius, shadowColor, -1, true, false, null)
        } else {
            ShadowRoundRectDrawable(corner, 0f, shadowDy, shadowRadius, shadowColor, -1, true, false)
        }
        overlayView.items = data.items
    }

    /**
     * Needs scanController, which exists only after onViewCreated.
     */
    fun setPostProcessor(postProcessor: PostProcessor) {
        scanController.resultListener = postProcessor
    }

    /**
     * Codes sent from this fragment: 1 after a camera permission denial, 2 and 3 for the two
     * camera-open failures, and 4 after a storage write denial.
     */
    internal fun reportCameraFailure(errorCode: Int) {
        val resultData = Bundle()
        resultData.putInt(INTENT_DATA_FAIL_RESULT, errorCode)
        callback.onResult(RESULT_CAMERA_FAIL, resultData)
    }

    /**
     * Copies one frame into the scanner only when the gate is open and the scanner is not
     * processing; either way the gate closes. If the scanner is busy, that frame is dropped and
     * none follow until onDecision reopens the gate.
     */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        if (!scanIdle) {
            scanIdle = true
            val parameters = camera.parameters
            val size = parameters.previewSize
            if (!scanController.processing) {
                scanController.frameReady = true
                scanController.frameData = data
                scanController.frameWidth = size.width
                scanController.frameHeight = size.height
            }
        }
    }

    /**
     * Delivers the stored result together with the saved image's URI.
     */
    override fun onImageSaved(imageUri: Uri?) {
        finishWithResult(imageUri)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
    }

    /**
     * Requests all missing permissions in one call; storage write is included only when an enabled
     * saver needs it. The camera starts here only if nothing is missing, otherwise from
     * onRequestPermissionsResult.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        // проверяем permission
        val missingPermissions = mutableListOf<String>()
        if (saveDocImage && saveImageController?.enabled == true && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions += Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions += Manifest.permission.CAMERA
        }
        if (missingPermissions.isEmpty()) {
            startCamera()
        } else {
            requestPermissions(missingPermissions.toTypedArray(), REQUEST_PERMISSIONS_RC)
        }
    }

    /**
     * A recreated surface restarts the camera through surfaceCreated.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopCamera()
    }

    /**
     * Final result. If an earlier decision left a frame, the save task is submitted and the frame
     * cleared; with no pending frame the saver is marked completed so the finishWithResult call
     * below delivers at once without an image URI. The camera stops before delivery.
     */
    override fun onResult(result: DocumentRecognitionResult) {
        this.result = result
        val saveImageController = saveImageController
        if (saveImageController != null) {
            val pendingImage = saveImageController.pendingImage
            if (pendingImage != null) {
                saveImageController.executor.execute(saveImageController.createSaveTask(pendingImage))
                saveImageController.pendingImage = null
            } else {
                saveImageController.completed = true
            }
        }
        stopCamera()
        finishWithResult(null)
    }

    /**
     * For real decisions, the requested fields are pushed to the UI with their indexes.
     * Unrecognized names become the overlay's highlighted set in the new UI, and the current frame
     * replaces any pending image to save. The last non-stub decision before onResult therefore
     * decides which frame is saved. Every decision reopens the frame gate.
     */
    override fun onDecision(isStub: Boolean, result: DocumentRecognitionResult, frameData: ByteArray?) {
        if (!isStub) {
            val fields = result.filterFields(requestedFields)
            val failedFields = HashSet<String>()
            for (i in fields.indices) {
                val field = fields[i]

                if (!field.isRecognized()) failedFields += field.name

                uiDelegate.onFieldUpdated(field, i)
            }
            if (docConfig.isNewUi) {
                overlayView.enabledFields = failedFields
            }

            // если успех и требуется записи результата на SDCard
            val saveImageController = saveImageController
            if (saveImageController != null) {
                val camera = cameraController.currentCamera
                if (camera != null && frameData != null) {
                    val previewSize = camera.parameters.previewSize
                    saveImageController.pendingImage = CameraImageSaver.ImageData(frameData, previewSize, result.selectedIndex.toFloat())
                }
            }
        }

        if (docConfig.isRequiredToShowFrame()) {
            uiDelegate.showFrame(result)
        }

        scanIdle = false
    }

    /**
     * Custom and cancel buttons report straight to the callback with an empty bundle. A tap on the
     * preview requests focus. The gallery button opens the gallery activity, or first asks for
     * read permission, in which case onRequestPermissionsResult opens it once granted.
     */
    override fun onClick(view: View) {
        when {
            view.id == R.id.btn_custom_action -> {
                setResultAndFinish(RESULT_CUSTOM, null, null)
            }
            view.id == R.id.btn_cancel -> {
                setResultAndFinish(Activity.RESULT_CANCELED, null, null)
            }
            view.id == R.id.preview -> {
                cameraController.focus()
            }
            view.id == R.id.btn_from_gallery -> {
                galleryActivityClass?.let {
                    var hasReadPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    if (!hasReadPermission) {
                        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_READ_EXTERNAL_STORAGE_RC)
                    }
                    if (hasReadPermission) {
                        val galleryIntent = Intent(requireContext(), it)
                        startActivityForResult(galleryIntent, OPEN_GALLERY_RC)
                    }
                }
            }
        }
    }

    /**
     * Only builds the bundle and hands it to the callback; anything beyond that is up to the
     * callback. The image URI is added under "result_key_image" when present.
     */
    private fun setResultAndFinish(resultCode: Int, data: Bundle?, imageUri: Uri?) {
        val fragmentResult: Bundle = data ?: Bundle()
        if (imageUri != null) {
            fragmentResult.putParcelable("result_key_image", imageUri)
        }

        callback.onResult(resultCode, fragmentResult)
    }

    /**
     * A successful gallery pick carries its image URI under "PATH_EXTRA", which is decoded on the
     * background executor rather than on this thread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == OPEN_GALLERY_RC && resultCode == Activity.RESULT_OK) {
            val imageUri = data.getParcelableExtra<Uri?>("PATH_EXTRA")
            if (imageUri != null) {
                executor.submit(DecodeRunnable(this, imageUri))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Prefers a parent fragment implementing Callback; otherwise the host context must
        // implement it, or the cast throws ClassCastException.
        callback = parentFragment as? Callback ?: context as Callback
        cancelButtonColor = ContextCompat.getColor(context, R.color.uikit_common_opposite)
    }

    /**
     * Arguments must be read before the delegate is chosen, because OldUiDelegateImpl receives the
     * size of requestedFields, which depends on docConfig. The same isNewUi flag selects both the
     * delegate and the layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.apply {
            docConfig = getSerializable(INTENT_DATA_DOC_CONFIG) as DocConfig
            customActionButtonText = getString(INTENT_DATA_CUSTOM_ACTION_TEXT)
            galleryActivityClass = (getSerializable(INTENT_DATA_GALLERY_ACTIVITY_CLASS) as? Class<*>)
            debugModeEnabled = getBoolean(INTENT_DATA_DEBUG_MODE_ENABLED)
            recognizeAllFields = getBoolean(INTENT_DATA_REQUIRES_ALL_FIELDS)
            saveDocImage = getBoolean(INTENT_DATA_SAVE_DOC_IMAGE)
            recognitionTimeMillis = getInt(INTENT_DATA_RECOGNITION_TIMEOUT)
            requestedFieldNames = getSerializable(INTENT_DATA_REQUESTED_FIELD_NAMES) as? HashSet<String>
            if (containsKey(INTENT_DATA_CANCEL_BUTTON_COLOR)) {
                cancelButtonColor = getInt(INTENT_DATA_CANCEL_BUTTON_COLOR)
            }
        }
        uiDelegate = if (docConfig.isNewUi) {
            UIDelegate()
        } else OldUiDelegateImpl(this, requestedFields.size)
        return inflater.inflate(if (docConfig.isNewUi) R.layout.layout_doc_scan_new_ui else R.layout.layout_doc_scan_old_ui, container, false)
    }

    /**
     * The order matters: views are looked up before onViewsFound, and listeners are set before
     * onViewsSetUp. The scanner is created and its engine started behind a progress dialog that
     * onEngineVersion hides. docConfig.afterViewCreated runs last, when every field is set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // скрываем актион бар
        requireActivity().actionBar?.hide()

        uiDelegate.onViewCreated()

        this.view?.run {
            croppingSurface = findViewById<CroppingSurfaceView>(R.id.preview)!!
            if (docConfig.isNewUi) {
                overlayContainer = findViewById<RoundCornersFrameLayout>(R.id.overlayContainer)!!
                overlayView = findViewById<DocOverlayView>(R.id.overlayView)!!
            }
            buttonTakeFromGallery = findViewById<Button>(R.id.btn_from_gallery)!!
            buttonCustomAction = findViewById<Button>(R.id.btn_custom_action)!!
            buttonCancel = findViewById<View>(R.id.btn_cancel)!!
            textTitle = findViewById<TextView>(R.id.title)!!
            textSmartIdVersion = findViewById<TextView>(R.id.txt_smartid_version)!!
            disabledCameraView = findViewById(R.id.disabledCameraBackgroundView)
            uiDelegate.onViewsFound()
        }
        croppingSurface.setOnClickListener(this)
        surfaceHolder = croppingSurface.holder

        if (!customActionButtonText.isNullOrBlank()) {
            buttonCustomAction.visibility = View.VISIBLE
            buttonCustomAction.text = customActionButtonText
            buttonCustomAction.setOnClickListener(this)
        } else {
            buttonCustomAction.visibility = View.GONE
        }

        progressDialog = WaitProgressDialog.newInstance()
        buttonCancel.setOnClickListener(this)
        buttonTakeFromGallery.setOnClickListener(this)
        buttonTakeFromGallery.visibility = if (hasGalleryActivity) View.VISIBLE else View.GONE
        (buttonCancel as? ImageView)?.setColorFilter(cancelButtonColor)
                ?: run {
                    ErrorLogger.log(Log.WARN, "core.doc-scan", "Trying to set close button color, but selected old UI, it want make any difference")
                }
        surfaceHolder.addCallback(this)
        uiDelegate.onViewsSetUp()

        // задаем параметры подключения нативной библиотеки и инициализируем нативную библ
        scanController = DocumentScanner(
            this,
            docConfig.docType,
            docConfig.docMasks,
            requestedFields,
            recognizeAllFields,
            recognitionTimeMillis,
            docConfig.settingOptions
        )
        setProgressVisible(true)
        scanController.startRecognitionSession(requireContext())

        // создаем обертку работы с камерой
        cameraController = CameraController(this)

        // The legacy saver is used when either the app targets below Android Q or the device runs
        // below Q; only when both are Q or higher is the scoped-storage saver chosen.
        if (saveDocImage) {
            val context = requireContext()
            saveImageController =
                if (context.applicationInfo.targetSdkVersion < Build.VERSION_CODES.Q ||
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ) {
                    SaveImageController(this)
                } else {
                    // For `targetSdkVersion` 29 or higher on Android Q or higher
                    ScopedStorageSaveImageController(context, this)
                }
        }
        docConfig.afterViewCreated(this)
    }

    /**
     * The request code is not checked, so each result is handled by permission name. Denials of
     * CAMERA or WRITE_EXTERNAL_STORAGE both block the camera start. A rationale-eligible denial is
     * logged and reported at once, while a permanent denial shows the settings dialog and reports
     * only if the user cancels it. For example, camera granted and write denied drops the saver,
     * reports code 4 and leaves the camera off.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        var cameraGranted = true
        for (i in grantResults.indices) {
            val permission = permissions[i]
            val granted = grantResults[i] == PackageManager.PERMISSION_GRANTED
            when (permission) {
                Manifest.permission.CAMERA -> {
                    cameraGranted = cameraGranted && granted
                    if (!granted) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                            ErrorLogger.log(Log.VERBOSE, "core.doc-scan", "User denied giving CAMERA permission!")
                            // A camera denial is reported as code 1 unless a gallery is available
                            // and no image needs saving, in which case the user can still pick an
                            // image.
                            if (!hasGalleryActivity || saveDocImage) {
                                reportCameraFailure(1)
                            }
                        } else {
                            val permissionRejectedHeader = getString(R.string.core_ds_missing_camera_permission_title)
                            val permissionRejectedText = getString(R.string.core_ds_camera_permission_rejected)
                            showPermissionDeniedDialog(permissionRejectedHeader, permissionRejectedText) {
                                if (!hasGalleryActivity || saveDocImage) {
                                    reportCameraFailure(1)
                                }
                            }
                        }
                    }
                }
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    cameraGranted = cameraGranted && granted
                    if (!granted) {
                        saveImageController = null
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ErrorLogger.log(Log.VERBOSE, "core.doc-scan", "User denied giving WRITE_EXTERNAL_STORAGE permission!")
                            reportCameraFailure(4)
                        } else {
                            val permissionRejectedHeader = getString(R.string.core_ds_missing_write_storage_permission_title)
                            val permissionRejectedText = getString(R.string.core_ds_write_storage_permission_rejected)
                            showPermissionDeniedDialog(permissionRejectedHeader, permissionRejectedText) {
                                reportCameraFailure(4)
                            }
                        }
                    }
                }
                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    if (!granted) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ErrorLogger.log(Log.VERBOSE, "core.doc-scan", "User denied giving READ_EXTERNAL_STORAGE permission!")
                        } else {
                            val permissionRejectedHeader = getString(R.string.core_ds_missing_read_storage_permission_title)
                            val permissionRejectedText = getString(R.string.core_ds_read_storage_permission_rejected)
                            showPermissionDeniedDialog(permissionRejectedHeader, permissionRejectedText) {}
                        }
                    } else {
                        // The gallery is launched here when the read permission asked for by the
                        // gallery button is granted.
                        val galleryIntent = Intent(requireContext(), galleryActivityClass)
                        startActivityForResult(galleryIntent, OPEN_GALLERY_RC)
                    }
                }
            }
        }
        // Also true when only READ_EXTERNAL_STORAGE was answered; startCamera re-checks the camera
        // permission itself.
        if (cameraGranted) {
            startCamera()
        }
    }

    /**
     * The positive button opens this app's details screen, or the general settings when no
     * activity resolves it. onCancel runs only from the negative button, after the toast and the
     * dismissal.
     */
    private fun showPermissionDeniedDialog(title: String, rejectedText: String, onCancel: () -> Unit) {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(title)
            setMessage(getString(R.string.core_ds_missing_permission_description))
            setPositiveButton(R.string.core_ds_settings) { _, _ ->
                // Opens the app's details screen, or the general settings when it can't be resolved
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + requireContext().packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (intent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(intent)
                } else {
                    val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(settingsIntent)
                }
            }
            setNegativeButton(R.string.core_ds_action_cancel) { dialog, _ ->
                Toast.makeText(requireContext(), rejectedText, Toast.LENGTH_SHORT).show()
                ErrorLogger.log(Log.VERBOSE, "core.doc-scan", "User denied giving any permissions forever!")
                dialog.dismiss()
                onCancel()
            }
            show()
        }
    }

    override fun onStart() {
        super.onStart()
        uiDelegate.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued decode-error posts. shutdown lets an already-submitted decode task finish
        // but accepts no new ones.
        handler.removeCallbacksAndMessages(null)
        executor.shutdown()
    }

    /**
     * Called once the engine is ready: it hides the progress and starts the session, which only
     * proceeds if the engine reports sessionReady. The version is shown only in debug mode.
     */
    override fun onEngineVersion(version: String) {
        setProgressVisible(false)
        startScanSession()
        if (debugModeEnabled) {
            textSmartIdVersion.visibility = View.VISIBLE
            textSmartIdVersion.text = getString(R.string.core_ds_smartid_version, version)
        }
    }

    /**
     * Adds the dialog only if it is not already added, so repeated calls do not add it twice.
     * Hiding allows state loss, so it works after the state is saved.
     */
    private fun setProgressVisible(visible: Boolean) {
        if (visible) {
            if (!progressDialog.isAdded) {
                childFragmentManager.beginTransaction().apply {
                    add(progressDialog, "PROGRESS")
                    commit()
                }
            }
        } else {
            progressDialog.dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Result codes passed to the callback next to Activity.RESULT_OK (-1) and RESULT_CANCELED
         * (0).
         */
        const val RESULT_CAMERA_FAIL = 3
        const val RESULT_CUSTOM = 2

        /**
         * Argument keys shared by newInstance and onCreateView; both sides must use the same keys.
         */
        private const val INTENT_DATA_DOC_CONFIG = "doc_config"
        private const val INTENT_DATA_CUSTOM_ACTION_TEXT = "custom_action_button_text"
        private const val INTENT_DATA_GALLERY_ACTIVITY_CLASS = "gallery_activity_class"
        private const val INTENT_DATA_REQUESTED_FIELD_NAMES = "requested_field_names"
        private const val INTENT_DATA_DEBUG_MODE_ENABLED = "is_debug_mode_enabled"
        private const val INTENT_DATA_REQUIRES_ALL_FIELDS = "is_required_to_recognize_all_fields"
        private const val INTENT_DATA_RECOGNITION_TIMEOUT = "recognition_time_millis"
        private const val INTENT_DATA_CANCEL_BUTTON_COLOR = "cancel_button_color"
        private const val INTENT_DATA_SAVE_DOC_IMAGE = "save_doc_image"
        /**
         * Key of the error code in the RESULT_CAMERA_FAIL bundle.
         */
        private const val INTENT_DATA_FAIL_RESULT = "result_camera_fail"

        /**
         * Request codes: gallery launches use OPEN_GALLERY_RC, and the two permission codes are
         * sent with their requests.
         */
        private const val OPEN_GALLERY_RC = 3
        private const val REQUEST_PERMISSIONS_RC = 1
        private const val REQUEST_READ_EXTERNAL_STORAGE_RC = 2

        /**
         * @param debugModeEnabled if true, than fragment will display version of current `smartid` version
         */
        @JvmStatic
        fun newInstance(
            docConfig: DocConfig,
            customActionButtonText: String?,
            galleryActivityClass: Class<*>?,
            debugModeEnabled: Boolean,
            recognizeAllFields: Boolean,
            recognitionTimeMillis: Int,
            requestedFieldNames: HashSet<String>?,
            saveDocImage: Boolean,
            cancelButtonColor: Int?
        ): DocScanFragment {
            // The cancel colour is stored only when given, so onCreateView's containsKey check
            // keeps the onAttach default otherwise. Null values for the other arguments are stored
            // as null and read back as null.
            return DocScanFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(INTENT_DATA_DOC_CONFIG, docConfig)
                    putString(INTENT_DATA_CUSTOM_ACTION_TEXT, customActionButtonText)
                    putSerializable(INTENT_DATA_GALLERY_ACTIVITY_CLASS, galleryActivityClass)
                    putBoolean(INTENT_DATA_DEBUG_MODE_ENABLED, debugModeEnabled)
                    putBoolean(INTENT_DATA_REQUIRES_ALL_FIELDS, recognizeAllFields)
                    putInt(INTENT_DATA_RECOGNITION_TIMEOUT, recognitionTimeMillis)
                    putSerializable(INTENT_DATA_REQUESTED_FIELD_NAMES, requestedFieldNames)
                    putBoolean(INTENT_DATA_SAVE_DOC_IMAGE, saveDocImage)
                    cancelButtonColor?.let { putInt(INTENT_DATA_CANCEL_BUTTON_COLOR, it) }
                }
            }
        }
    }
}

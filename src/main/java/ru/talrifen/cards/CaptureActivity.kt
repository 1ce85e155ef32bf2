/*
 * Shows the camera preview on a SurfaceView under a viewfinder and runs a CaptureActivityHandler
 * that decodes frames. onCreate sets the layout and asks for the camera permission. Once the
 * permission is granted, each onResume creates a new CameraManager and hands it to the viewfinder.
 * It starts the camera right away if the preview surface already exists; otherwise surfaceCreated
 * starts it. onPause stops decoding, drops the handler and closes the camera. Subclasses receive
 * decoded codes in handleDecode and can post to the handler through getHandler.
 */
package ru.talrifen.cards

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.core.app.ActivityCompat
import com.google.zxing.Result
import permissions.dispatcher.PermissionUtils
import ru.tinkoff.mcp.scan.qr.CaptureActivityHandler
import ru.tinkoff.mcp.scan.ScanPermission
import ru.tinkoff.mcp.scan.qr.ViewfinderView

/**
 * Shows the camera preview under a viewfinder and decodes its frames until a code is found.
 */
abstract class CaptureActivity : BaseMvpActivity(), SurfaceHolder.Callback {

    /**
     * A new manager is created on each resume.
     */
    private var cameraManager: CameraManager? = null
    /**
     * Null between onPause and the next camera start; initCamera keeps a non-null handler.
     */
    private var handler: CaptureActivityHandler? = null
    /**
     * Cleared only by surfaceDestroyed, so after a pause that kept the surface, onResume starts
     * the camera directly.
     */
    private var hasSurface = false

    abstract fun handleDecode(result: Result)

    fun getViewfinderView(): ViewfinderView = findViewById(R.id.viewfinderView)!!

    /**
     * Returns null while paused, so callers must check, as BaseQrCodeCaptureActivity does.
     */
    fun getHandler(): Handler? = handler

    fun drawViewfinder() {
        getViewfinderView().invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the permission request, so its views exist by onResume.
        setContentView(R.layout.activity_qr_capture)
        // The camera needs the user's leave: asked here (after the QR code rationale once refused), used on resume
        if (!PermissionUtils.hasSelfPermissions(this, *CAMERA)) {
            if (PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA)) {
                showPermissionRationale(ScanPermission.QR_CODE, Runnable { ActivityCompat.requestPermissions(this, CAMERA, 0) })
            } else {
                ActivityCompat.requestPermissions(this, CAMERA, 0)
            }
        }
    }

    /**
     * Only request code 0, the one used in onCreate, is handled.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Refused for good: the user is told where to give it
        if (requestCode == 0 && !PermissionUtils.verifyPermissions(*grantResults)
            && !PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA)) {
            showPermissionDenied(ScanPermission.QR_CODE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Without the permission, no camera or decoding starts on this resume.
        if (!PermissionUtils.hasSelfPermissions(this, *CAMERA)) return
        // Takes the application context, so the manager holds no reference to this activity.
        val manager = CameraManager(application)
        cameraManager = manager
        getViewfinderView().setCameraManager(manager)
        val holder = findViewById<SurfaceView>(R.id.previewView)!!.holder
        // An existing surface will not call surfaceCreated again, so the camera is started here;
        // otherwise the callback starts it.
        if (hasSurface) {
            initCamera(holder)
        } else {
            holder.addCallback(this)
        }
    }

    override fun onPause() {
        // The handler is stopped and dropped before the camera is released, so getHandler returns
        // null from then on.
        handler?.stopDecoding()
        handler = null
        cameraManager?.closeDriver()
        // The callback was added only when there was no surface; removing it stops a surface
        // created during the pause from starting the camera.
        if (!hasSurface) {
            findViewById<SurfaceView>(R.id.previewView)!!.holder.removeCallback(this)
        }
        super.onPause()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Prevents a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The next onResume then waits for surfaceCreated before starting the camera.
        hasSurface = false
    }

    private fun initCamera(holder: SurfaceHolder) {
        val manager = cameraManager ?: return
        try {
            manager.openDriver(holder)
            // One handler per resume; it is created again only after onPause has cleared it.
            if (handler == null) {
                handler = CaptureActivityHandler(this, null, null, null, manager)
            }
        } catch (e: Exception) {
            Logger.error(javaClass.name, "Unable to open the camera", e)
            finish()
        }
    }

    private companion object {
        /**
         * One permission array is shared by every check and request in this class.
         */
        val CAMERA = arrayOf(Manifest.permission.CAMERA)
    }
}

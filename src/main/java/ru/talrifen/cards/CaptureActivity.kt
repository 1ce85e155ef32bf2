package ru.talrifen.cards

import android.os.Bundle
import android.os.Handler
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.google.zxing.Result
import ru.tinkoff.mcp.scan.qr.CaptureActivityHandler
import ru.tinkoff.mcp.scan.qr.ViewfinderView

/**
 * Shows the camera preview under a viewfinder and decodes its frames until a code is found.
 */
abstract class CaptureActivity : BaseMvpActivity(), SurfaceHolder.Callback {

    private var cameraManager: CameraManager? = null
    private var handler: CaptureActivityHandler? = null
    private var hasSurface = false

    abstract fun handleDecode(result: Result)

    fun getViewfinderView(): ViewfinderView = findViewById(R.id.viewfinderView)!!

    fun getHandler(): Handler? = handler

    fun drawViewfinder() {
        getViewfinderView().invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_capture)
    }

    override fun onResume() {
        super.onResume()
        val manager = CameraManager(application)
        cameraManager = manager
        getViewfinderView().setCameraManager(manager)
        val holder = findViewById<SurfaceView>(R.id.previewView)!!.holder
        if (hasSurface) {
            initCamera(holder)
        } else {
            holder.addCallback(this)
        }
    }

    override fun onPause() {
        handler?.stopDecoding()
        handler = null
        cameraManager?.closeDriver()
        if (!hasSurface) {
            findViewById<SurfaceView>(R.id.previewView)!!.holder.removeCallback(this)
        }
        super.onPause()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }

    private fun initCamera(holder: SurfaceHolder) {
        val manager = cameraManager ?: return
        try {
            manager.openDriver(holder)
            if (handler == null) {
                handler = CaptureActivityHandler(this, null, null, null, manager)
            }
        } catch (e: Exception) {
            Logger.error(javaClass.name, "Unable to open the camera", e)
            finish()
        }
    }
}

package ru.talrifen.cards

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.os.Handler
import android.view.SurfaceHolder
import android.view.WindowManager
import java.io.IOException

/**
 * Opens the back camera, shows its preview and hands single preview frames to a decode handler.
 */
@Suppress("DEPRECATION")
class CameraManager(private val context: Context) {

    private var camera: Camera? = null
    private var previewing = false

    @Throws(IOException::class)
    fun openDriver(holder: SurfaceHolder) {
        // An already open camera is reused. Camera.open() with no id returns null when the device
        // has no back camera.
        val theCamera = camera ?: Camera.open() ?: throw IOException("Camera is not available")
        camera = theCamera
        theCamera.setPreviewDisplay(holder)
    }

    fun closeDriver() {
        // A released camera cannot be used again, so the preview state resets as well.
        camera?.release()
        camera = null
        previewing = false
    }

    fun startPreview() {
        val theCamera = camera ?: return
        // previewing keeps the preview from being started or stopped twice.
        if (!previewing) {
            theCamera.startPreview()
            previewing = true
        }
    }

    fun stopPreview() {
        val theCamera = camera ?: return
        if (previewing) {
            theCamera.stopPreview()
            previewing = false
        }
    }

    /**
     * The next preview frame goes to the handler as message [what], with the frame's width and
     * height in arg1 and arg2 and its bytes in obj.
     */
    fun requestPreviewFrame(handler: Handler, what: Int) {
        val theCamera = camera ?: return
        if (previewing) {
            // This is a one-shot callback, so each frame must be asked for again. Nothing is
            // delivered unless the preview is running.
            theCamera.setOneShotPreviewCallback { data, previewCamera ->
                val size = previewCamera.parameters.previewSize
                // The preview size is read when the frame arrives, and data holds the frame's raw
                // bytes.
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget()
            }
        }
    }

    /**
     * A centred square of five eighths of the screen's shorter side; null until the camera is open.
     */
    fun getFramingRect(): Rect? {
        camera ?: return null
        val screen = screenSize()
        // For a 1080x1920 screen: side 675, left 202, top 622.
        val side = minOf(screen.x, screen.y) * 5 / 8
        val left = (screen.x - side) / 2
        val top = (screen.y - side) / 2
        return Rect(left, top, left + side, top + side)
    }

    /**
     * The framing rect in preview frame coordinates.
     */
    fun getFramingRectInPreview(): Rect? {
        val theCamera = camera ?: return null
        val frame = getFramingRect() ?: return null
        val preview = theCamera.parameters.previewSize
        val screen = screenSize()
        // Each edge is scaled by the preview-to-screen ratio on its own axis, multiplying before
        // dividing to keep integer precision. Screen 1080x1920 with preview 1920x1080 gives left
        // 359, top 349.
        return Rect(
            frame.left * preview.width / screen.x,
            frame.top * preview.height / screen.y,
            frame.right * preview.width / screen.x,
            frame.bottom * preview.height / screen.y
        )
    }

    private fun screenSize(): Point {
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        return point
    }
}

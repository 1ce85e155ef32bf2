package ru.talrifen.cards

import android.content.Context
import android.hardware.Camera
import android.hardware.display.DisplayManager
import android.view.Display

object DocumentRotation {

    /**
     * Rotation of the default display from its natural position, in degrees: 0, 90, 180 or 270.
     */
    @JvmStatic
    fun getDeviceRotation(context: Context): Int =
        (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY).rotation * 90

    /**
     * Rotation to give the back camera's preview so it stands upright on the display, as the
     * Camera.setDisplayOrientation documentation computes it.
     */
    @JvmStatic
    fun getDisplayOrientation(context: Context): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) break
        }
        return (info.orientation - getDeviceRotation(context) + 360) % 360
    }
}

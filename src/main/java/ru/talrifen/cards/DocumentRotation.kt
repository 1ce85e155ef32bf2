package ru.talrifen.cards

import android.content.res.Configuration
import android.content.res.Resources
import android.hardware.Camera

object DocumentRotation {

    /**
     * Rotation of the display from its natural (portrait) position, in degrees: 0 or 90.
     */
    @JvmStatic
    fun getDeviceRotation(): Int =
        if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 90 else 0

    /**
     * Rotation to give the back camera's preview so it stands upright on the display, as the
     * Camera.setDisplayOrientation documentation computes it.
     */
    @JvmStatic
    fun getDisplayOrientation(): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) break
        }
        // Adding 360 before the modulo keeps the result in 0..359 when the device turns past the
        // sensor angle. For example, 0 - 90 + 360 = 270.
        return (info.orientation - getDeviceRotation() + 360) % 360
    }
}

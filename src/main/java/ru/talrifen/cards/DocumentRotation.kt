package ru.talrifen.cards

import android.content.res.Configuration
import android.content.res.Resources

object DocumentRotation {

    /**
     * Rotation of the display from its natural (portrait) position, in degrees: 0 or 90.
     */
    @JvmStatic
    fun getDeviceRotation(): Int =
        if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 90 else 0
}

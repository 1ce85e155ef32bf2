/*
 * Hosts one SurfaceView and sizes it to cover the whole screen for a given content size.
 * scaleToScreen stores the scaled size and requests layout, and onLayout then pins the surface at
 * the top-left with that size, so any excess extends past the right or bottom edge.
 */
package ru.tinkoff.core.components.docscan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import kotlin.math.ceil

class CroppingSurfaceView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ViewGroup(context, attrs, defStyleAttr) {
    private val surfaceView = SurfaceView(context)
    val holder: SurfaceHolder = surfaceView.holder

    val screenWidth: Int = resources.displayMetrics.widthPixels
    val screenHeight: Int = resources.displayMetrics.heightPixels

    // These start at the screen size and are replaced by each scaleToScreen call.
    private var contentWidth = screenWidth
    private var contentHeight = screenHeight

    init {
        addView(surfaceView)
    }

    fun scaleToScreen(width: Int, height: Int): Double {
        // Align the content orientation with the screen orientation
        if ((width >= height && screenWidth >= screenHeight) || (width < height && screenWidth < screenHeight)) {
            contentWidth = width
            contentHeight = height
        } else {
            contentWidth = height
            contentHeight = width
        }

        // Taking the larger ratio fills both screen dimensions. Example: on a 1080x2340 screen,
        // content of 1920x1080 is first swapped to 1080x1920, and scale = max(1.0, 1.21875) =
        // 1.21875, which gives 1317x2340 after rounding up.
        val scale = Math.max(
            screenWidth.toDouble() / contentWidth,
            screenHeight.toDouble() / contentHeight
        )

        contentWidth = ceil(contentWidth * scale).toInt()
        contentHeight = ceil(contentHeight * scale).toInt()

        requestLayout()
        return scale
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        surfaceView.layout(0, 0, contentWidth, contentHeight)
    }
}

/*
 * Draws a divider in the blue_7 color. It paints a horizontal band bounded by the one-third and
 * two-thirds heights. While showSelectionIndicator is true, it also paints a full-height block
 * over the middle third of the width.
 */
package ru.tinkoff.mcp.fine.list.container

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.talrifen.cards.R.color as GreyColorRes

class FineListDividerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    var showSelectionIndicator: Boolean = true
        set(value) {
            field = value
            // Redraws at once, so the indicator appears or disappears as soon as the flag changes.
            invalidate()
        }

    private val paint = Paint()

    init {
        paint.color = ContextCompat.getColor(context, GreyColorRes.blue_7)
    }

    override fun onDraw(canvas: Canvas) {
        if (width == 0 || height == 0) return

        // For a view 30 px tall and 90 px wide, blockHeight is 10, the band lies between y 10 and
        // 20, and the indicator spans x 30 to 60.
        val blockHeight = height / 3f

        canvas.drawRect(0f, height - blockHeight, width.toFloat(), height - 2 * blockHeight, paint)

        if (showSelectionIndicator) {
            val centerBlockX0 = width * 1f / 3f
            val centerBlockx1 = width * 2 / 3f

            canvas.drawRect(centerBlockX0, 0f, centerBlockx1, height.toFloat(), paint)
        }
    }
}

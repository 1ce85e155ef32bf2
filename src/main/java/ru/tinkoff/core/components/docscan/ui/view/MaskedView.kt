/*
 * A plain View whose only drawing clears the pixels inside one rectangle, which cuts a hole in its
 * background there; setMaskRect supplies that rectangle.
 */
package ru.tinkoff.core.components.docscan.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class MaskedView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var maskRect: Rect = Rect()

    private val maskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // CLEAR mode erases rather than paints, so the paint's colour plays no part.
        canvas.drawRect(maskRect, maskPaint)
    }

    // Copies the rect's coordinates into the held instance instead of keeping the caller's object.
    fun setMaskRect(rect: Rect) {
        maskRect.set(rect)
    }
}

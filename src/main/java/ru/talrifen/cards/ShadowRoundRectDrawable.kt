/*
 * Draws only a rounded-rectangle shadow. The rectangle itself sits at negative coordinates,
 * outside the clip, while the shadow offset moves its shadow into the visible area.
 */
package ru.talrifen.cards

import android.graphics.Canvas

class ShadowRoundRectDrawable(
    cornerRadius: Float,
    borderWidth: Float,
    shadowRadius: Float,
    insetOffset: Float,
    width: Int,
    borderColor: Int,
    animate: Boolean,
    animateShadow: Boolean
) : RoundedShapeDrawable(
    cornerRadius,
    borderWidth,
    shadowRadius,
    insetOffset,
    width,
    borderColor,
    animate,
    animateShadow
) {
    override fun drawContent(canvas: Canvas, sizeWidth: Int, sizeHeight: Int, toX: Int, toY: Int) {
        strokePaint.setShadowLayer(
            strokeWidth,
            sizeWidth.toFloat() + 2 * strokeWidth,
            sizeHeight.toFloat() + 2 * strokeWidth,
            width
        )
        // Example: sizeWidth 100, strokeWidth 2 and insetOffset 4 put the rect at x from -96 to
        // -4; shifted by 104, the shadow spans 8 to 100, inside the 0 to 108 clip.
        tempRect.set(
            -sizeWidth.toFloat() + insetOffset,
            -sizeHeight.toFloat() + insetOffset,
            -insetOffset,
            -insetOffset
        )

        canvas.save()
        canvas.translate(
            toX.toFloat() + borderWidth - 2 * strokeWidth,
            toY.toFloat() + shadowRadius - 2 * strokeWidth
        )
        canvas.clipRect(
            0f,
            0f,
            4 * strokeWidth + sizeWidth.toFloat(),
            4 * strokeWidth + sizeHeight.toFloat()
        )
        canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, strokePaint)
        canvas.restore()
    }
}

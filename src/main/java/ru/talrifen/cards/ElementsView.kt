/*
 * Draws quadrangles from the recognition library as green outlines over a view, each faded by its
 * confidence. Callers add frames, set a scale that maps quadrangle coordinates to view pixels, and
 * clear the list. onDraw reads the list on every redraw. Nothing here calls invalidate, so changes
 * appear on the next redraw that something else triggers.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import biz.garretec.smartid.swig.Quadrangle

class ElementsView(context: Context) : View(context) {

    private class Frame(val quadrangle: Quadrangle, val confidence: Double)

    private val frames = mutableListOf<Frame>()
    /**
     * Multiplies both coordinates of every point at draw time; at 1.0 points are drawn at their
     * own coordinates.
     */
    private var scale = 1.0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    fun setScaleFactor(scaleFactor: Double) {
        scale = scaleFactor
    }

    fun clearQuadrangles() {
        frames.clear()
    }

    fun addQuadrangle(quadrangle: Quadrangle, confidence: Double) {
        frames += Frame(quadrangle, confidence)
    }

    fun addQuadrangle(quadrangle: Quadrangle, confidence: Float) = addQuadrangle(quadrangle, confidence.toDouble())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (frame in frames) {
            val path = Path()
            // Reads exactly four corners, indices 0 to 3, and joins them in index order; close
            // then adds the edge back to corner 0.
            for (i in 0 until 4) {
                val point = frame.quadrangle.GetPoint(i)
                val x = (point.x * scale).toFloat()
                val y = (point.y * scale).toFloat()
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            path.close()
            // The colour is set before the alpha because setting a colour also sets the alpha,
            // which would undo the fade.
            paint.color = Color.GREEN
            // Confidence is clamped to 0..1 and scaled to 0..255. For example, 0.5 gives 127, 1.4
            // gives 255 and a negative value gives 0, which is invisible.
            paint.alpha = (frame.confidence.coerceIn(0.0, 1.0) * 255).toInt()
            canvas.drawPath(path, paint)
        }
    }
}

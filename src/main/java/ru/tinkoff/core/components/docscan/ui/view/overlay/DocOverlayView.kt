/*
 * Draws field highlight shapes over a preview from RectGroup items given in percentage
 * coordinates. Setting items, or a size change, converts them into pixel rectangles cached per
 * group name. onDraw then draws static groups at full size and draws other groups only while their
 * name is in enabledFields. Enabling a field starts an animator whose FieldAnimationListener
 * writes progress into animationValues, and onDraw reads that progress to scale the field's shapes
 * about their centers.
 */
package ru.tinkoff.core.components.docscan.ui.view.overlay

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import ru.talrifen.cards.R
import ru.talrifen.cards.RectGroup
import kotlin.math.min

class DocOverlayView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
        private var viewWidth = 0f
        private var viewHeight = 0f

        private val overlayPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = context.resources.getColor(R.color.core_ds_overlay_color)
                style = Paint.Style.FILL
            }

        private val staticOverlayPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = context.resources.getColor(R.color.core_ds_overlay_static_color)
                style = Paint.Style.FILL
            }

        private val tempRect = RectF()

        // Pixel-space shapes keyed by group name; groups that share a name add to the same list.
        private val drawingDataCache = HashMap<String, MutableList<DrawingRectData>>()

        // Written by FieldAnimationListener and read in onDraw; a non-static field with no entry
        // yet is drawn at zero size.
        internal val animationValues: HashMap<String, Float> = HashMap()

        var enabledFields: Set<String> = emptySet()
            set(value) {
                if (field == value) return

                // Animate only the fields that have just been enabled
                val diff = value - field
                for (fieldName in diff) {
                    // Progress rises past 1 to 1.2 and then settles at 1, so shapes briefly
                    // overshoot their full size before resting at it. If a field is enabled again
                    // later, its animation starts again from 0.
                    ValueAnimator.ofFloat(0f, 1.2f, 1f).run {
                        duration = 500L
                        addUpdateListener(
                            FieldAnimationListener(fieldName = fieldName, view = this@DocOverlayView)
                        )
                        start()
                    }
                }
                postInvalidateOnAnimation()
                field = value
            }

        var items: List<RectGroup> = listOf()
            set(value) {
                // If items are set before the first size change, viewWidth and viewHeight are
                // still 0, so every cached shape stays empty until onSizeChanged rebuilds the
                // cache.
                field = value
                rebuildDrawingCache()
                postInvalidateOnAnimation()
            }

        // Holds a shape's full-size pixel bounds. draw takes the rect to use, so onDraw can pass a
        // shrunken copy while the cached bounds stay unchanged.
        private data class DrawingRectData(val originalRectF: RectF, val roundness: Float, val isOval: Boolean) {
            fun draw(canvas: Canvas, rect: RectF, paint: Paint) {
                if (isOval) {
                    canvas.drawOval(rect, paint)
                } else {
                    canvas.drawRoundRect(rect, roundness, roundness, paint)
                }
            }
        }

        private fun rebuildDrawingCache() {
            drawingDataCache.clear()

            for (annotationGroup in items) {
                val fieldName = annotationGroup.name
                val rects = annotationGroup.items

                for (rect in rects) {
                    // Item coordinates and sizes are percentages of the view size
                    val scaledWidth = (viewWidth * rect.width) / 100f
                    val scaledHeight = (viewHeight * rect.height) / 100f
                    // The radius is the shorter side divided by roundingFactor. A 40% x 20% rect
                    // in a 1000x500 view is 400x100 pixels, and roundingFactor 4 gives a 25-pixel
                    // radius; a zero or negative factor gives square corners.
                    val scaledRoundingFactor = min(scaledWidth, scaledHeight)
                    val roundingFactor =
                        if (rect.roundingFactor > 0) {
                            scaledRoundingFactor / rect.roundingFactor
                        } else {
                            0f
                        }
                    val isOval = rect.isOval
                    val left = (viewWidth * rect.x) / 100f
                    val top = (viewHeight * rect.y) / 100f
                    val originalRectF = RectF(
                        left,
                        top,
                        left + scaledWidth,
                        top + scaledHeight
                    )

                    if (drawingDataCache[fieldName] == null) {
                        drawingDataCache[fieldName] = mutableListOf()
                    }

                    drawingDataCache[fieldName]?.add(
                        DrawingRectData(
                            originalRectF = originalRectF,
                            roundness = roundingFactor,
                            isOval = isOval
                        )
                    )
                }
            }
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            for (annotationGroup in items) {
                // Fields removed from enabledFields simply stop being drawn, with no exit
                // animation.
                if ((!annotationGroup.isStatic && annotationGroup.name !in enabledFields)) continue

                val rectsData = drawingDataCache[annotationGroup.name] ?: continue

                for (drawingData in rectsData) {
                    val originalRectF = drawingData.originalRectF
                    if (annotationGroup.isStatic) {
                        drawingData.draw(canvas, originalRectF, staticOverlayPaint)
                    } else {
                        val animationValue = animationValues[annotationGroup.name] ?: 0f

                        // Shrink the rect around its center according to the animation progress
                        val widthReduction = originalRectF.width().times(1 - animationValue).div(2)
                        val heightReduction = originalRectF.height().times(1 - animationValue).div(2)

                        // A value of 1.2 gives negative reductions, so the rect grows by 10% of
                        // its size on each side, while 0.5 halves both dimensions. tempRect is
                        // reused so that no allocation happens during each draw.
                        tempRect.apply {
                            left = originalRectF.left + widthReduction
                            top = originalRectF.top + heightReduction
                            right = originalRectF.right - widthReduction
                            bottom = originalRectF.bottom - heightReduction
                        }

                        drawingData.draw(canvas, tempRect, overlayPaint)
                    }
                }
            }
        }

        // The percentages must be recomputed against the new pixel size, so the cache is rebuilt
        // here.
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)

            viewWidth = w.toFloat()
            viewHeight = h.toFloat()
            rebuildDrawingCache()
        }
    }

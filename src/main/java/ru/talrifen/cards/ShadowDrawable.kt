/*
 * Draws a rounded shadow from a prerendered bitmap and, if drawInside is set, fills the rounded
 * rectangle on top. drawContent builds the bitmap on the first draw and reuses it until
 * onBoundsChange marks it stale. With a ShadowBitmapCache, bitmaps are shared under a key of
 * color, radii, inset and size. createShadowBitmap renders the shadow alone.
 */
package ru.talrifen.cards

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF

import ru.tinkoff.core.components.uikit.util.shadow.ShadowBitmapCache

/**
 * @param shadowBitmapCache Кеш Bitmap с тенью.
 */
internal class ShadowDrawable(
    cornerRadius: Float,
    private val shadowInset: Float,
    shadowRadius: Float,
    private val shadowOffset: Float,
    private val shadowColor: Int,
    backgroundColor: Int,
    withBackground: Boolean,
    private val drawInside: Boolean,
    private val shadowBitmapCache: ShadowBitmapCache?,
) : RoundedShapeDrawable(
    cornerRadius,
    shadowInset,
    shadowRadius,
    shadowOffset,
    shadowColor,
    backgroundColor,
    withBackground,
    drawInside,
) {

    /**
     * True until a bitmap exists for the current bounds, so the first draw always assigns the
     * lateinit shadowBitmap before reading it.
     */
    private var needsRedraw: Boolean = true
    private lateinit var shadowBitmap: Bitmap

    override fun drawContent(
        canvas: Canvas,
        width: Int,
        height: Int,
        horizontalInset: Int,
        verticalInset: Int,
    ) {
        if (needsRedraw) {
            shadowBitmap = if (shadowBitmapCache == null) {
                createShadowBitmap(width, height)
            } else {
                // Ключ кеша учитывает цвет, радиус тени, радиус углов, отступ и размеры.
                val key = "c=$shadowColor,r=$shadowRadius,cr=$cornerRadius,i=$insetOffset,w=$width,h=$height"
                // On a miss the new bitmap is stored, so later drawables with the same key reuse
                // it.
                shadowBitmapCache.getBitmap(key) ?: createShadowBitmap(width, height).also {
                    shadowBitmapCache.putBitmap(key, it)
                }
            }
            needsRedraw = false
        }

        // Subtracting 2 * shadowRadius undoes the margin built into the bitmap, and shadowOffset
        // is applied vertically only.
        canvas.drawBitmap(
            shadowBitmap,
            horizontalInset.toFloat() + shadowInset - 2 * shadowRadius,
            verticalInset.toFloat() + shadowOffset - 2 * shadowRadius,
            null,
        )

        if (drawInside) {
            val offset = insetOffset
            val rect = RectF(
                horizontalInset + offset,
                verticalInset + offset,
                horizontalInset.toFloat() + width - offset,
                verticalInset.toFloat() + height - offset,
            )
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)
        }
    }

    public override fun onBoundsChange(bounds: Rect) {
        // Кеш больше не подходит.
        needsRedraw = true
    }

    /**
     * Создает Bitmap с тенью заданного размера.
     *
     * @param width Ширина с учетом вставки для тени.
     * @param height Высота с учетом вставки для тени.
     * @return Bitmap с тенью соответсвующего размера.
     */
    fun createShadowBitmap(width: Int, height: Int): Bitmap {
        strokePaint.setShadowLayer(
            shadowRadius,
            2 * shadowRadius + width.toFloat(),
            2 * shadowRadius + height.toFloat(),
            shadowColor,
        )

        val shadowBitmap = Bitmap.createBitmap(
            (4 * shadowRadius + width).toInt(),
            (4 * shadowRadius + height).toInt(),
            Bitmap.Config.ARGB_8888,
        )
        val offset = insetOffset
        // The shape sits wholly at negative coordinates, so only its shadow, moved by the layer
        // offset, lands in the bitmap: with width 100 and shadowRadius 8 the bitmap is 132 wide
        // and the shadow spans x from offset + 16 to 116 - offset.
        tempRect.set(offset - width, offset - height, -offset, -offset)
        Canvas(shadowBitmap).drawRoundRect(tempRect, cornerRadius, cornerRadius, strokePaint)
        return shadowBitmap
    }
}

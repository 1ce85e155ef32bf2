/*
 * Shows a fines-list banner card whose bitmap is drawn behind its inflated children. The init
 * block inflates the child layout into the view and creates the paint and matrix that onDraw
 * reuses. setBanner fills the title, subtitle and icon, builds a rounded gradient background with
 * a ripple, styles the close button, and wires both click handlers to clickListener. It then
 * stores the right-side bitmap and calls invalidate, so the next onDraw scales that bitmap to the
 * view height and pins it to the right edge.
 */
package ru.tinkoff.mcp.fine.list.page.banner

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ru.talrifen.cards.BannerActionsListener
import ru.talrifen.cards.FinesListBannerUi
import ru.talrifen.cards.R
import ru.talrifen.cards.dpToPx
import ru.talrifen.cards.getColorCompat
import ru.talrifen.cards.onClick

class FinesListBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Has no members. The click handlers cast the stored listener to BannerActionsListener to
     * reach its delegate.
     */
    interface BannerClickListener

    var clickListener: BannerClickListener? = null

    private val paint: Paint
    private val matrix: Matrix
    /**
     * Stays null until setBanner runs, and while it is null onDraw adds nothing.
     */
    private var bannerImage: Bitmap? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_fine_list_banner, this, true)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        matrix = Matrix()
    }

    /**
     * The mask limits where the black_3 ripple can spread, while content is what is drawn
     * normally.
     */
    private fun createRippleDrawable(content: Drawable?, mask: Drawable?): Drawable {
        val colorStateList = ColorStateList.valueOf(context.getColorCompat(R.color.black_3))
        return RippleDrawable(colorStateList, content, mask)
    }

    private val rippleOvalMask: Drawable
        get() {
            val shape = OvalShape()
            return ShapeDrawable(shape)
        }

    /**
     * RoundRectShape takes eight values, an x and a y radius for each corner. Giving all eight the
     * same 8dp value matches the gradient's cornerRadius, so the ripple keeps to the rounded
     * corners. Each access builds a new drawable.
     */
    private val rippleRectMask: Drawable
        get() {
            val radius = dpToPx(context, 8).toFloat()
            val radii = FloatArray(8)
            for (i in 0..7) {
                radii[i] = radius.toFloat()
            }
            val shape = RoundRectShape(radii, null, null)
            return ShapeDrawable(shape)
        }

    // Draws the banner image scaled to the view height and aligned to the right edge
    override fun onDraw(canvas: Canvas) {
        bannerImage?.let { bannerImage ->
            val scale = height / bannerImage.height.toFloat()
            val imageWidth = bannerImage.width * scale
            matrix.reset()
            matrix.postScale(scale, scale)
            // The translate comes after the scale, so the offset is in view pixels. A 400px-wide
            // view shifts the image by 220, and its right edge lands at 400.
            matrix.postTranslate(width - imageWidth, 0f)
            canvas.drawBitmap(bannerImage, matrix, paint)
        }
        // The bitmap is painted first, and the children are drawn after onDraw, so the text and
        // icons appear above it.
        super.onDraw(canvas)
    }

    fun setBanner(finesListBannerUi: FinesListBannerUi) {
        // The !! throws if the inflated layout lacks any of these ids.
        findViewById<TextView>(R.id.title)!!.text = finesListBannerUi.title
        findViewById<TextView>(R.id.subtitle)!!.text = finesListBannerUi.subtitle
        val iconView = findViewById<ImageView>(R.id.iconView)!!
        val captionColor = iconView.context.getColorCompat(R.color.white_2)
        // The SRC color filter replaces the oval's paint colour with white_2.
        iconView.background = ShapeDrawable().apply {
            shape = OvalShape()
            setColorFilter(captionColor, PorterDuff.Mode.SRC)
        }
        iconView.setImageBitmap(finesListBannerUi.iconImageBitmap)
        val drawable = GradientDrawable()
        drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        drawable.setColors(intArrayOf(finesListBannerUi.gradient.leftColor, finesListBannerUi.gradient.rightColor))
        drawable.cornerRadius = dpToPx(context, 8).toFloat()
        // Setting a background also clears a ViewGroup's default will-not-draw state, which lets
        // onDraw run and paint the bitmap.
        background = createRippleDrawable(drawable, rippleRectMask)

        val hideView = findViewById<ImageView>(R.id.hideView)!!
        val closeButtonColor = hideView.context.getColorCompat(R.color.white_3)
        hideView.background = createRippleDrawable(ShapeDrawable().apply {
            shape = OvalShape()
            setColorFilter(closeButtonColor, PorterDuff.Mode.SRC)
        }, rippleOvalMask)
        // The listener is read at click time, so setting clickListener after setBanner still takes
        // effect. Taps on hideView are handled there and call resume, while other taps on the
        // banner call pause.
        hideView.onClick { clickListener?.let { listener -> (listener as BannerActionsListener).delegate.resume() } }
        onClick { clickListener?.let { listener -> (listener as BannerActionsListener).delegate.pause() } }
        bannerImage = finesListBannerUi.rightImageBitmap
        invalidate()
    }
}

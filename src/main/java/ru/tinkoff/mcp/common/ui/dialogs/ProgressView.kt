/*
 * Shows a circular progress spinner inside a shadowed circular image view, tinted with the blue_6
 * colour. The spinner starts as soon as the view is created, and after that it runs only while the
 * view is visible.
 */
package ru.tinkoff.mcp.common.ui.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View

import ru.talrifen.cards.R.color as BlueColorRes
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import ru.talrifen.cards.ShadowCircleImageView
import ru.talrifen.cards.getColorCompat

class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : ShadowCircleImageView(context, attrs, defStyleRes) {

    val progressDrawable = CircularProgressDrawable(context)

    init {
        progressDrawable.setStyle(1)
        progressDrawable.setColorSchemeColors(context.getColorCompat(BlueColorRes.blue_6))
        setImageDrawable(progressDrawable)
        progressDrawable.start()
    }

    /**
     * Making the view visible starts the animation and any other value stops it, so the spinner
     * never runs while it is invisible or gone.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            progressDrawable.start()
        } else {
            progressDrawable.stop()
        }
        super.setVisibility(visibility)
    }
}

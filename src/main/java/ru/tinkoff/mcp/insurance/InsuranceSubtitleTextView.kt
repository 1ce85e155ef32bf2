/*
 * Text view with an optional leading drawable that it removes whenever the text wraps past one
 * line.
 */
package ru.tinkoff.mcp.insurance

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import ru.talrifen.cards.getDrawableCompat

internal class InsuranceSubtitleTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setDrawableRes(@DrawableRes drawableRes: Int) {
        setCompoundDrawablesWithIntrinsicBounds(context.getDrawableCompat(drawableRes), null, null, null)
    }

    fun clearDrawables() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * After the first measure, a line count above one clears the drawable and measures again so
     * the text can use the freed width. Single-line text keeps its drawable.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (lineCount > 1) {
            clearDrawables()
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}

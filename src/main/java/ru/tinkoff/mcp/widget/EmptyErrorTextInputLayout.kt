/*
 * Text input layout that can keep its error row hidden. On every measure pass it finds the first
 * LinearLayout child and shows it only if setShowTextError(true) was the last call.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout

class EmptyErrorTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

    private var showTextError = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var errorFrame: View? = null
        for (i in 0 until childCount) {
            if (getChildAt(i) is LinearLayout) {
                errorFrame = getChildAt(i) as LinearLayout
                break
            }
        }

        if (errorFrame != null) {
            // Set before super.onMeasure so that a hidden row takes no height in this pass.
            errorFrame.visibility = if (!showTextError) View.GONE else View.VISIBLE
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setShowTextError(value: Boolean) {
        // Requests layout only on a real change; the next measure pass then applies the stored
        // value.
        if (value != showTextError) {
            requestLayout()
        }
        showTextError = value
    }
}

/*
 * Wraps a Material TextInputLayout so that, before each measure pass, its first direct
 * LinearLayout child is set to GONE and never takes up height.
 */
package ru.tinkoff.tisdk.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout

class EmptyErrorTextInputLayout : TextInputLayout {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Hides the first LinearLayout child (the error/helper area) so it takes no space.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var errorView: View? = null
        for (i in 0 until childCount) {
            if (getChildAt(i) is LinearLayout) {
                errorView = getChildAt(i)
                break
            }
        }
        if (errorView != null) {
            if (errorView.visibility != View.GONE) {
                errorView.visibility = View.GONE
            }
        }
        // Runs after the hide, so this pass measures the layout without that child; when no
        // LinearLayout child exists, measuring goes on unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

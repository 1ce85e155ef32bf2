/*
 * Wraps a single LoadingButton inside a ShadowFrameLayout, building it in code. The init block
 * reads the button text and an optional progress color from styled attributes. It then creates the
 * button with the primary button style, centers it at a fixed content width and adds it as the
 * only child. Both click setters forward to that button.
 */
package ru.tinkoff.core.components.uikit.floatingshadowview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import ru.talrifen.cards.R.color as ColorRes
import ru.talrifen.cards.R.dimen as DimenRes
import ru.talrifen.cards.LoadingButton
import ru.talrifen.cards.R.styleable as ResourceStyleable
import ru.talrifen.cards.ShadowFrameLayout
import ru.talrifen.cards.R.attr as StyleRes

class UiKitFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShadowFrameLayout(context, attrs, defStyleAttr) {

    val button: LoadingButton

    init {
        val type =
            context.obtainStyledAttributes(attrs, ResourceStyleable.UiKitFloatingButton)

        val buttonText = type.getString(ResourceStyleable.UiKitFloatingButton_buttonText)

        val progressColor =
            type.run {
                // The color is read only when the attribute is set, so the uikit_n14 fallback is
                // never used. A missing attribute gives null, which leaves the button's own
                // progress color unchanged.
                if (hasValue(ResourceStyleable.UiKitFloatingButton_progressColor)) {
                    getColor(
                        ResourceStyleable.UiKitFloatingButton_progressColor,
                        ContextCompat.getColor(context, ColorRes.uikit_n14)
                    )
                } else {
                    null
                }.also {
                    // Recycling inside also releases the TypedArray on both branches, after its
                    // last read.
                    recycle()
                }
            }

        // Passing null attrs means the button is styled only through the default style attribute,
        // not from this view's XML.
        button = LoadingButton(context, null, StyleRes.uikit_primary_button_style)
        button.layoutParams = FrameLayout.LayoutParams(
            button.resources.getDimensionPixelSize(DimenRes.uikit_fixed_content_width),
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        button.text = buttonText

        progressColor?.let {
            button.setProgressColor(it)
        }

        addView(button)
    }

    fun setOnButtonClickListener(clickListener: View.OnClickListener) {
        button.setOnClickListener(clickListener)
    }

    fun setOnButtonClickListener(action: (View) -> Unit) {
        // The view passed to action is the button, not this frame.
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                action(v)
            }
        })
    }
}

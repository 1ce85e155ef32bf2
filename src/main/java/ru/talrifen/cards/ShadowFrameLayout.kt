package ru.talrifen.cards

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame the UiKit floating views lay their content in (UiKitFloatingButton adds its button).
 */
open class ShadowFrameLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr)

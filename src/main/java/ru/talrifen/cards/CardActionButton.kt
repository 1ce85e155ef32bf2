/*
 * Image button that forwards every click to actionButtonClickListener. The listener's method has
 * an empty default body, so implementers may leave it out.
 */
package ru.talrifen.cards

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * The button at the end of the card form (card scanning).
 */
class CardActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageButton(context, attrs) {

    interface ActionButtonClickListener {
        fun onActionButtonClick() {}
    }

    var actionButtonClickListener: ActionButtonClickListener? = null

    init {
        // The listener is read at click time, so it can be set or cleared later; while it is null,
        // clicks do nothing.
        setOnClickListener { actionButtonClickListener?.onActionButtonClick() }
    }
}

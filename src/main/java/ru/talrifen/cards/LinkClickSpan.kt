/*
 * Clickable text span whose clicks go through DebouncedClickListener and whose styling an optional
 * action can adjust.
 */
package ru.talrifen.cards

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkClickSpan(clickListener: (View) -> Unit, private val updateAction: ((TextPaint) -> Unit)? = null) : ClickableSpan() {

    private val clickHandler = DebouncedClickListener(clickListener)

    override fun onClick(view: View) = clickHandler.onClick(view)

    override fun updateDrawState(paint: TextPaint) {
        // The default link styling is applied first, so updateAction can override it.
        super.updateDrawState(paint)
        updateAction?.invoke(paint)
    }
}

/*
 * Runs the lambda on click, replacing any earlier click listener.
 */
package ru.talrifen.cards

import android.view.View

object ClickUtils {

    fun setOnClick(view: View, action: (View) -> Unit) {
        view.setOnClickListener { action(it) }
    }
}

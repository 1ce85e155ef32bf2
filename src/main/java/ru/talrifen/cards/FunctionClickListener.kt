/*
 * Adapts a Kotlin lambda to View.OnClickListener, handing the clicked view straight to it.
 */
package ru.talrifen.cards

import android.view.View

class FunctionClickListener(private val action: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        action(v)
    }
}

/*
 * Click handler that ignores the clicked view and calls hide on the callbacks it holds.
 */
package ru.tinkoff.mcp.fine.list.page.viewholder

import android.view.View
import ru.talrifen.cards.ViewStateCallbacks

class HeaderHideClick(private val clickListener: ViewStateCallbacks) : (View) -> Unit {
    override fun invoke(it: View) {
        clickListener.hide()
    }
}

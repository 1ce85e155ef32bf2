/*
 * Click handler that ignores the clicked view and passes its stored fine to the callbacks'
 * hideWith.
 */
package ru.tinkoff.mcp.fine.list.page.viewholder

import android.view.View
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.ViewStateCallbacks

class HideFineClick(
    private val clickListener: ViewStateCallbacks,
    private val fineUi: FineUi
) : (View) -> Unit {
    override fun invoke(it: View) {
        clickListener.hideWith(fineUi)
    }
}

package ru.tinkoff.mcp.fine.list.page.viewholder

import android.view.View
import ru.talrifen.cards.FineListItem2
import ru.talrifen.cards.ViewStateCallbacks

/**
 * Click handler that asks the callbacks to show the fine it was built with.
 */
class ShowFineClick(
    private val clickListener: ViewStateCallbacks,
    private val fineUi: FineListItem2
) : (View) -> Unit {
    override fun invoke(it: View) {
        clickListener.showWith(fineUi)
    }
}

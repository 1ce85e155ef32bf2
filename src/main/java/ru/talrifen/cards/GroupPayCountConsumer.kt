/*
 * Rx consumer that unpacks a pair of fine UI items and a count, then pushes the count and after it
 * the items to the presenter's view state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.multipay.GroupPayFineListPresenter
import io.reactivex.functions.Consumer

class GroupPayCountConsumer<T>(val presenter: GroupPayFineListPresenter) : Consumer<Any> {

    override fun accept(o: Any) {
        o as Pair<List<FineUi>, Int>
        val documentsList = o.first
        val count = o.second

        presenter.viewState.showCount(count)
        presenter.viewState.showItems(documentsList)
    }
}

/*
 * Rx consumer that hands a received list of banners to the presenter's view state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.more.MorePresenter
import io.reactivex.functions.Consumer

class MoreListConsumer<T>(val presenter: MorePresenter) : Consumer<Any> {

    override fun accept(result: Any) {
        presenter.viewState.showItems(result as List<Banner>)
    }
}

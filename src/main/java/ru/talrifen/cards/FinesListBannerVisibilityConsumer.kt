/*
 * Rx consumer that turns each emitted value into the container view's refreshing indicator.
 * Non-Boolean values throw ClassCastException.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter
import io.reactivex.functions.Consumer

class FinesListBannerVisibilityConsumer<T>(private val presenter: FinesListContainerPresenter) : Consumer<T> {
    override fun accept(isVisible: T) {
        presenter.viewState.setRefreshing(
            show = isVisible as Boolean
        )
    }
}

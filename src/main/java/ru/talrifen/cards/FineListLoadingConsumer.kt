/*
 * An RxJava Consumer forwards each emitted Boolean to the fine list presenter's view state as its
 * refreshing indicator.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer

internal class FineListLoadingConsumer<T>(private val presenter: FineListPresenter) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        presenter.viewState.showRefreshing(t)
    }
}

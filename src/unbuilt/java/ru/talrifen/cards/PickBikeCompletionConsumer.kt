/*
 * Rx consumer that ignores its value and tells the presenter's view state to complete.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.carreference.PickBikePresenter
import io.reactivex.functions.Consumer

class PickBikeCompletionConsumer<T>(val presenter: PickBikePresenter) : Consumer<Any> {

    override fun accept(vp: Any) {

        presenter.viewState.complete()
    }
}

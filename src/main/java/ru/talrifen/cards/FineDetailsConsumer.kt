/*
 * Applies each FineUi it receives to the owner's presenter, setting the item first and then
 * refreshing the view state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.functions.Consumer

class FineDetailsConsumer<T : Any>(
    private val owner: PhotoStateListener
) : Consumer<FineUi> {
    override fun accept(item: FineUi) {
        FineDetailsPresenter.setFineUi(owner.presenter, item)
        FineDetailsPresenter.refreshViewState(owner.presenter)
    }
}

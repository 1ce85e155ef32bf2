package ru.talrifen.cards

import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.functions.Consumer

/**
 * Updates the presenter's fine UI, then refreshes its view state; the update has to come first.
 */
class FineDetailsConsumer<T : Any>(
    private val owner: PhotoStateListener
) : Consumer<FineListItem2> {
    override fun accept(item: FineListItem2) {
        FineDetailsPresenter.setFineUi(owner.presenter, item)
        FineDetailsPresenter.refreshViewState(owner.presenter)
    }
}

/*
 * RxJava consumer that turns off the search-in-progress state on the fine list view whenever push
 * delivery is enabled; otherwise it does nothing.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.fine.list.page.FineListPresenter

class DeliveryInfoConsumer(private val presenter: FineListPresenter) : Consumer<DeliveryChannelsData> {

    override fun accept(data: DeliveryChannelsData) {
        if (data.pushEnabled) {
            presenter.viewState.setSearchInProgressEnabled(false)
        }
    }
}

package ru.talrifen.cards

import ru.tinkoff.mcp.fine.details.FineDetailsPresenter

class FineDetailsConsumer2<T>(val presenter: FineDetailsPresenter) : ValueConsumer<Any> {

    /**
     * Throws unless preparedData is a PreparedFineData.
     */
    override fun accept(preparedData: Any) {
        presenter.applyPreparedData(preparedData as FineDetailsPresenter.PreparedFineData)
    }
}

/*
 * Hands the data built by PreparedFineDataCallable to the presenter, as an RxJava Consumer that a
 * subscription can call with each result.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.functions.Consumer

class PreparedFineDataConsumer<T>(val presenter: FineDetailsPresenter) : Consumer<Any> {

    /**
     * Throws unless preparedData is a PreparedFineData.
     */
    override fun accept(preparedData: Any) {
        presenter.applyPreparedData(preparedData as FineDetailsPresenter.PreparedFineData)
    }
}

/*
 * An Rx consumer for a subscription's Disposable that tells the presenter's view to show loading;
 * the disposable itself is ignored.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class FineDetailsLoadedConsumer(val presenter: FineDetailsPresenter) : Consumer<Disposable> {

    override fun accept(disposable: Disposable?) {
        presenter.viewState.showLoading()
    }
}

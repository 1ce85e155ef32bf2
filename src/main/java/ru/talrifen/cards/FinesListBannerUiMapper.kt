/*
 * Converts an optional banner into an optional banner UI model for Rx map steps, handing the
 * conversion to the presenter's banner transformer.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Function

class FinesListBannerUiMapper(private val presenter: FineListPresenter) : Function<Optional<FinesListBanner>, Optional<FinesListBannerUi>> {

    /**
     * An empty banner maps to an empty Optional without calling the transformer.
     */
    override fun apply(finesListBanner: Optional<FinesListBanner>) =
        Optional(finesListBanner.value?.run {
            presenter.finesListBannerModelTransformer.transform(this@run)
        })

}

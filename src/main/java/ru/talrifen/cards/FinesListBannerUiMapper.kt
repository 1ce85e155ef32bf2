package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Function as Mapper

class FinesListBannerUiMapper(private val presenter: FineListPresenter) : Mapper<Optional<FinesListBanner>, Optional<FinesListBannerUi>> {

    /**
     * An empty banner maps to an empty Optional without calling the transformer.
     */
    override fun apply(finesListBanner: Optional<FinesListBanner>) =
        Optional(finesListBanner.value?.run {
            presenter.finesListBannerModelTransformer.transform(this@run)
        })

}

package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.functions.Function

/**
 * Maps a fine to its UI model through the presenter's transformer.
 */
class FineDetailsMapper(private val presenter: FineDetailsPresenter) : Function<Fine, FineUi> {

    override fun apply(fine: Fine): FineUi {
        return presenter.fineModelTransformer.toFineUi(fine)
    }
}

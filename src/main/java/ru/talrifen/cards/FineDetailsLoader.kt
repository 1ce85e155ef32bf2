/*
 * Defers mapping one Fine to a FineUi until call runs, using the fineMapper of the presenter
 * reached through presenterRef. The mapping runs on whichever thread invokes call.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.fine.Fine

internal class FineDetailsLoader<V> : Callable<FineUi> {

    private val fine: Fine
    private val presenterRef: PhotoStateListener

    constructor(presenterRef: PhotoStateListener, fine: Fine) {
        this.presenterRef = presenterRef
        this.fine = fine
    }

    override fun call(): FineUi {
        return presenterRef.presenter.fineMapper.toFineUi(fine)
    }
}

package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.fine.Fine

/**
 * Converts one fine into its UI model when called, on whatever thread runs it.
 */
internal class FineDetailsLoader<V> : Callable<FineListItem2> {

    private val fine: Fine
    private val presenterRef: PhotoStateListener

    constructor(presenterRef: PhotoStateListener, fine: Fine) {
        this.presenterRef = presenterRef
        this.fine = fine
    }

    override fun call(): FineListItem2 {
        return presenterRef.presenter.fineMapper.toFineUi(fine)
    }
}

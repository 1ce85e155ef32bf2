package ru.tinkoff.mcp.domain.fine.search

import ru.talrifen.cards.StatefulComponent

interface SearchFineForPushUseCase : StatefulComponent {

    /**
     * Push search mode, mirroring the unpaid and paid sync split.
     */
    enum class Mode {
        UNPAID,
        PAID
    }
}

/*
 * Mutable per-row holder that pairs an optional fine with a selected flag and an
 * attached-driver-edit flag.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine

class FineHolder {
    /**
     * This is the only way to change fine, because its setter is private.
     */
    fun setFine(fine: Fine?) {
        this.fine = fine
    }

    var fine: Fine? = null
        private set

    var selected: Boolean = false

    var isEditAttachedDriver: Boolean = false
}

/*
 * Single-method contract taking a fine and returning an Rx Completable.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import ru.tinkoff.mcp.domain.fine.Fine

interface FineUpdater {

    fun clearPhotoUrlIfNotChanged(fine: Fine): Completable
}

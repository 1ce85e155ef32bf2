/*
 * Declares detaching a card as a Completable, with its state saved and restored, and restoreState
 * accepts null.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.common.State

interface DetachCardUseCase {

    fun restoreState(state: State?)

    fun saveState(): State

    fun detachCard(card: Card): Completable
}

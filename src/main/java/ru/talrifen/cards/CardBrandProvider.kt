/*
 * Returns brand info for a card BIN as a Single, passing loadOnlyFromCache to the implementation.
 */
package ru.talrifen.cards

import io.reactivex.Single
import ru.tinkoff.mcp.domain.card.CardBin
import ru.tinkoff.mcp.domain.card.CardBrandInfo

interface CardBrandProvider {

    fun getCardBrandInfo(bin: CardBin, loadOnlyFromCache: Boolean): Single<CardBrandInfo>
}

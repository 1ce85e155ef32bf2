/*
 * Looks up brand data for a card number; brandInfo defaults to null and forceUpdate to false.
 */
package ru.talrifen.cards

import io.reactivex.Single
import ru.tinkoff.mcp.domain.card.CardBrandInfo

interface CardInfoRepository {

    fun getCardInfo(
        cardNumber: String,
        brandInfo: CardBrandInfo? = null,
        forceUpdate: Boolean = false
    ): Single<CardBrandData>
}

/*
 * Card operations that return results directly rather than through Rx types: brand info by BIN,
 * external cards, adding and removing cards, and logo bytes.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardBin
import ru.tinkoff.mcp.domain.card.CardBrandInfo

interface CardService {

    fun getBrandInfo(bin: CardBin): CardBrandInfo

    fun getExternalCards(): List<Card>

    fun addCard(cardNumber: String, date: String, code: String): Card

    fun removeCard(cardId: String)

    fun loadCardLogo(logoFile: String): ByteArray
}

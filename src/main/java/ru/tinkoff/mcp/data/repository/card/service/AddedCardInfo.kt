package ru.tinkoff.mcp.data.repository.card.service

import androidx.annotation.Keep
import java.io.Serializable
import ru.tinkoff.mcp.domain.card.Card

/**
 * Информация о линковке карты
 */
@Keep
internal class AddedCardInfo(val card: Card) : Serializable

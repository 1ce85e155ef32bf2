/*
 * Returns the card's brand name, or its value when that name is empty.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card

fun Card.fetchCardText(): String = brandInfo.name.takeIf { it.isNotEmpty() } ?: value

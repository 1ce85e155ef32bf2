/*
 * Converts between the domain Card and SavedCardItem in both directions, field by field.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardBrandInfo

/**
 * id is set in apply after construction, because SavedCardItem takes it only as a mutable
 * property.
 */
fun toSavedCardItem(card: Card): SavedCardItem =
    SavedCardItem(
        card.id,
        card.value,
        card.isExpired,
        card.primary,
        LogoInfo(card.brandInfo.logoFile, card.brandInfo.name),
        card.cvcConfirmRequired,
        card.creationDate
    ).apply { id = card.persistentId }

/**
 * A null info yields a default CardBrandInfo(); otherwise only the logo file and the name are
 * carried back.
 */
fun transformCard(item: SavedCardItem): Card =
    Card(
        id = item.ibId,
        value = item.value,
        isExpired = item.isExpired,
        primary = item.isPrimary,
        brandInfo = item.info?.let { CardBrandInfo(it.logoFile, it.name) } ?: CardBrandInfo(),
        cvcConfirmRequired = item.isCvcConfirmRequired,
        persistentId = item.id,
        creationDate = item.creationDate
    )

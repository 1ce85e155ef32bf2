/*
 * Describes a saved payment card whose number is kept masked and serialized through
 * CardTypeAdapter.
 */
package ru.tinkoff.mcp.domain.card

import com.google.gson.annotations.JsonAdapter
import ru.tinkoff.mcp.data.repository.card.service.CardTypeAdapter
import java.io.Serializable

@JsonAdapter(CardTypeAdapter::class)
data class Card(
    val id: String,
    val value: String,
    val isExpired: Boolean,
    val primary: Boolean,
    val brandInfo: CardBrandInfo,
    val cvcConfirmRequired: Boolean,
    val persistentId: Long = 0,
    val creationDate: Long,
) : Serializable {

    /**
     * Builds a new CardBin from the masked number on each access.
     */
    val bin: CardBin
        get() = CardBin(value)

    /**
     * Rejects an unmasked number: a value without an asterisk throws IllegalStateException.
     */
    init {
        check(value.contains("*"))
    }
}

/*
 * Holds the bin part of a card number and compares bins by that part alone.
 */
package ru.tinkoff.mcp.domain.card

import java.io.Serializable
import ru.talrifen.cards.extractBin

class CardBin(value: String) : Serializable {

    /**
     * Throws NullPointerException when extractBin returns null.
     */
    val value = value.extractBin()!!

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact CardBin class, so subclasses never compare equal.
        if (other?.javaClass != CardBin::class.java) return false

        other as CardBin
        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}

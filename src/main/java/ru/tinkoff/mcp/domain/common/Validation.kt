/*
 * Two-valued serializable validation result that converts to and from Boolean; asBoolean is true
 * only for Valid, and toString prints the object's simple class name.
 */
package ru.tinkoff.mcp.domain.common

import java.io.Serializable

import ru.talrifen.cards.Optional

/**
 * Valid and Invalid are singletons, compared by type.
 */
sealed class Validation : Serializable {
    object Valid : Validation()

    object Invalid : Validation()

    fun asBoolean(): Boolean {
        return if (this is Valid) true else false
    }

    override fun toString(): String {
        return javaClass.simpleName
    }

    companion object {
        fun fromBoolean(isValid: Boolean): Validation {
            return if (isValid) {
                Valid
            } else {
                Invalid
            }
        }

        /**
         * Wraps the result of fromBoolean, which is never null, in an Optional.
         */
        fun toSingle(isValid: Boolean): Optional<Validation> {
            return Optional(fromBoolean(isValid))
        }
    }
}

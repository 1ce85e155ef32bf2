package ru.talrifen.cards

/**
 * Wrapper around a value that may be null.
 */
data class Optional<T>(val value: T? = null) {
    companion object {
         /**
          * Same as calling the constructor with no argument: the value is null.
          */
         fun <T> empty() = Optional<T>()
    }
}

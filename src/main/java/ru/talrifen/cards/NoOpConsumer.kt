package ru.talrifen.cards

import io.reactivex.functions.Consumer

/**
 * Consumer который ничего не делает
 */
class NoOpConsumer<T> : Consumer<T> {
    override fun accept(value: T) {
        // Пусто
    }

    companion object {
        /**
         * One shared instance typed as Any.
         */
        val instance = NoOpConsumer<Any>()
    }
}

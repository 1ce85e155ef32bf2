/*
 * When called, loads the owner's image keys through the owner's image loader and returns whatever
 * the loader gives back.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

class ConfigLoadCallable<V : Any>(private val owner: ImageSetLoader) : Callable<Any?> {
    override fun call(): Any? {
        return owner.imageLoader.load(owner.imageKeys)
    }
}

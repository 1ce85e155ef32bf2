/*
 * Ignores the incoming set and returns a deferred Observable that runs ConfigLoadCallable, built
 * with this loader, on subscription.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import io.reactivex.functions.Function

class ImageSetLoader<T, R>(val imageLoader: SearchFinesState, val imageKeys: Set<*>
) : Function<HashSet<*>, Any> {

    override fun apply(it: HashSet<*>): Any {
        return Observable.fromCallable(
                ConfigLoadCallable(this)
        )
    }
}

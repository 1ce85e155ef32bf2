/*
 * Creates LRU-backed caches of the given size, typed by key and value at each call.
 */
package ru.talrifen.cards

class LruCacheFactory {

    fun <K : Any, V : Any> create(size: Int): Cache<K, V> = LruMapCache(size)
}

/*
 * A Cache backed by androidx LruCache, which evicts the least recently used entries; with default
 * sizing, size is the maximum entry count.
 */
package ru.talrifen.cards

import androidx.collection.LruCache

class LruMapCache<K : Any, V : Any>(size: Int) : Cache<K, V> {
    val cache = LruCache<K, V>(size)

    override fun get(key: K): V? = cache.get(key)

    override fun put(key: K, value: V) {
        cache.put(key, value)
    }
}

package ru.talrifen.cards

import androidx.collection.LruCache

class LruMapCache<K, V>(size: Int) : Cache<K, V> {
    /**
     * Size is passed directly as the LruCache capacity.
     */
    val cache = LruCache<K, V>(size)
}

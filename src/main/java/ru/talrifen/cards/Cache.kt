/*
 * Key-value cache contract where get may return null and put stores one value per key.
 */
package ru.talrifen.cards

interface Cache<K, V> {

    operator fun get(key: K): V?

    fun put(key: K, value: V)
}

/*
 * Adds no members to KeyValueMap and keeps the same K and V.
 */
package ru.talrifen.cards;

public interface ExtendedKeyValueMap<K, V> extends KeyValueMap<K, V> {
}

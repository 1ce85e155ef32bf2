/*
 * Declares an empty generic marker interface with a key type and a value type.
 */
package ru.talrifen.cards;

public interface KeyValueHolder<K, V> {
}

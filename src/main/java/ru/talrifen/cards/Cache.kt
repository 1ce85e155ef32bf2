package ru.talrifen.cards

/**
 * Declares no members; K and V only type the implementations.
 */
interface Cache<K, V>

package ru.talrifen.cards

/**
 * Marker interface with no members; it only tags implementing types.
 */
interface FineLookupCallback

package ru.talrifen.cards

/**
 * Declares no members; it only tags implementing types.
 */
interface Marker

package ru.talrifen.cards

/**
 * Has no members, so any type can implement it.
 */
interface Marker

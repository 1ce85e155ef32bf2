package ru.talrifen.cards

/**
 * Has no members; used only as a type tag.
 */
interface Marker {}

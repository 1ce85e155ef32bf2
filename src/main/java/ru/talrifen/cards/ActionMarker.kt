package ru.talrifen.cards

/**
 * Marker type with no members; implementers only gain the type.
 */
interface ActionMarker

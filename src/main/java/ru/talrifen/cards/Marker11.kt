package ru.talrifen.cards

/**
 * Marker
 */
interface Marker11 {
}

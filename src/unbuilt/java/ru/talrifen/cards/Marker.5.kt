package ru.talrifen.cards

/**
 * Empty type used only to tag implementations.
 */
interface Marker

package ru.talrifen.cards

/**
 * Marker contract with no members of its own.
 */
interface ScreenContract3 : ScreenView

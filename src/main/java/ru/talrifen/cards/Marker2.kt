package ru.talrifen.cards

/**
 * Carries no members.
 */
interface Marker2

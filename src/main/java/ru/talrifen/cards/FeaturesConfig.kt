package ru.talrifen.cards

/**
 * This interface has no members, so any class can implement it.
 */
interface FeaturesConfig

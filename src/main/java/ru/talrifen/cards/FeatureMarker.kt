package ru.talrifen.cards

/**
 * Marker interface with no members, used only to tag implementing types.
 */
interface FeatureMarker

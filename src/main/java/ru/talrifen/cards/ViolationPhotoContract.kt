package ru.talrifen.cards

/**
 * Marker contract with no members beyond StatefulComponent.
 */
interface ViolationPhotoContract : StatefulComponent

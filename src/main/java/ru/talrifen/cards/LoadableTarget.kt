package ru.talrifen.cards

/**
 * Marker type with no members of its own; it only ties a loadable target to StatefulComponent.
 */
interface LoadableTarget : StatefulComponent

package ru.talrifen.cards

/**
 * Marker interface with no members; it only ties implementers to StatefulComponent.
 */
interface MarkerInterface43 : StatefulComponent {
}

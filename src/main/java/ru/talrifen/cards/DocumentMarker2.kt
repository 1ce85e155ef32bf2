package ru.talrifen.cards

/**
 * Marker that only adds the StatefulComponent contract.
 */
interface DocumentMarker2 : StatefulComponent

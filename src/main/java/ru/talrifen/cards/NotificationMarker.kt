package ru.talrifen.cards

/**
 * Marker that only adds the StatefulComponent contract.
 */
interface NotificationMarker : StatefulComponent

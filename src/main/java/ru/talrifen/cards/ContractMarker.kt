package ru.talrifen.cards

/**
 * Interface used as marker.
 */
interface ContractMarker

package ru.talrifen.cards

/**
 * Интерфейс-маркер.
 */
interface Marker

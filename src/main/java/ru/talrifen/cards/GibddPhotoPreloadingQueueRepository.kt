package ru.talrifen.cards

/**
 * Marker interface with no members; passed to the preload queue manager.
 */
interface GibddPhotoPreloadingQueueRepository

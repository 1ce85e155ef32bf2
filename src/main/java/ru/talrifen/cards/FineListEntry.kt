package ru.talrifen.cards

/**
 * Another name for FineListItem2; both are the same type.
 */
typealias FineListEntry = FineListItem2

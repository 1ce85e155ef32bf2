package ru.talrifen.cards

/**
 * Holds the Map<String, Any?> type as a type argument of jh1.
 */
class StringMapTypeHolder : jh1<Map<String, Any?>>()

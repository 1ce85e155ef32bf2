package ru.talrifen.cards

/**
 * Captures the generic map type so that it survives erasure for deserialization.
 */
class StringObjectMapType : TypeToken<Map<String, Any>>()

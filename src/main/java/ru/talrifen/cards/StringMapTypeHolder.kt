package ru.talrifen.cards

import com.google.gson.reflect.TypeToken

/**
 * Holds the Map<String, Any?> type as a type argument of TypeToken.
 */
class StringMapTypeHolder : TypeToken<Map<String, Any?>>()

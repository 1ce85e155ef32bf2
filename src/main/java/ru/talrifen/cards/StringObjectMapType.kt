/*
 * Gson TypeToken subclass that captures Map<String, Any>, so the generic type survives erasure
 * during deserialization.
 */
package ru.talrifen.cards

import com.google.gson.reflect.TypeToken

class StringObjectMapType : TypeToken<Map<String, Any>>()

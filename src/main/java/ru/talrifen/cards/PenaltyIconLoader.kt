/*
 * Parses a JSON object read from the reader into a map of strings to strings, using Gson.
 */
package ru.talrifen.cards

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader

class PenaltyIconLoader {

    fun load(reader: Reader): Map<String, String> =
        Gson().fromJson(reader, object : TypeToken<Map<String, String>>() {}.type)
}

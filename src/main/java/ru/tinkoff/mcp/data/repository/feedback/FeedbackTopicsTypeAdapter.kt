/*
 * Reads the feedback-topics response, keeping only the entries under one fixed top-level key and
 * skipping all the others; serialization throws.
 */
package ru.tinkoff.mcp.data.repository.feedback

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.tinkoff.mcp.domain.feedback.FeedbackTopic

class FeedbackTopicsTypeAdapter : TypeAdapter<List<FeedbackTopic>>() {
    override fun write(out: JsonWriter?, value: List<FeedbackTopic>?) {
        throw UnsupportedOperationException("FeedbackTopicsTypeAdapter is used only for deserialize")
    }

    /**
     * Each name/value pair inside the matched object becomes one FeedbackTopic. If the key is
     * missing the result is an empty list, and if it appears twice the later occurrence replaces
     * the earlier one.
     */
    override fun read(jsonReader: JsonReader): List<FeedbackTopic>? {
        var topics: MutableList<FeedbackTopic>? = null

        jsonReader.beginObject()

        while (jsonReader.hasNext()) {
            when (jsonReader.nextName()) {
                "Штрафы ГИБДД" -> {
                    topics = mutableListOf()
                    jsonReader.beginObject()
                    while (jsonReader.hasNext()) {
                        // Kotlin evaluates arguments left to right, so the pair's name is read
                        // before its value and goes into the first constructor parameter.
                        topics.add(FeedbackTopic(jsonReader.nextName(), jsonReader.nextString()))
                    }
                    jsonReader.endObject()
                }
                else -> {
                    jsonReader.skipValue()
                }
            }
        }

        jsonReader.endObject()

        return topics ?: emptyList()
    }
}

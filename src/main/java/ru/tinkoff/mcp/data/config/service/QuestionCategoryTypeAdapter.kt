/*
 * Converts a QuestionCategory to and from a JSON object with the keys title, weight and questions.
 * Each element of the questions array goes through a nested Gson that sends Question values to
 * QuestionTypeAdapter. That Gson is built on first use and then reused for later reads and writes
 * by the same adapter instance.
 */
package ru.tinkoff.mcp.data.config.service

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.talrifen.cards.QuestionCategory
import com.google.gson.reflect.TypeToken
import ru.tinkoff.mcp.domain.questions.Question

class QuestionCategoryTypeAdapter : TypeAdapter<QuestionCategory>() {

    private val gson: Gson by lazy {
        GsonBuilder().apply {
            registerTypeAdapter(object : TypeToken<Question>() {}.type, QuestionTypeAdapter())
        }.create()
    }

    override fun write(output: JsonWriter, value: QuestionCategory) {
        output.beginObject()
        output.name("title")
        output.value(value.title)
        output.name("weight")
        output.value(value.weight)
        output.name("questions")
        output.beginArray()
        value.questions.forEach {
            // The explicit Question type token makes the nested Gson pick QuestionTypeAdapter for
            // each element, and it writes straight into the same output stream.
            gson.toJson(it, object : TypeToken<Question>() {}.type, output)
        }
        output.endArray()
        output.endObject()
    }

    override fun read(input: JsonReader): QuestionCategory {
        // If the title key is missing, the constructor call below throws
        // UninitializedPropertyAccessException. A missing weight stays 0, a missing questions key
        // gives an empty list, and unknown keys are skipped.
        lateinit var title: String
        var weight = 0
        val questions = mutableListOf<Question>()
        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "title" -> title = input.nextString()
                "weight" -> weight = input.nextInt()
                "questions" -> {
                    input.beginArray()
                    while (input.hasNext()) {
                        questions += gson.fromJson<Question>(input, object : TypeToken<Question>() {}.type)
                    }
                    input.endArray()
                }
                else -> input.skipValue()
            }
        }
        input.endObject()
        return QuestionCategory(
            title = title,
            questions = questions,
            weight = weight
        )
    }
}

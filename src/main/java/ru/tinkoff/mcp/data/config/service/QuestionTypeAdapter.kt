/*
 * Converts a Question to and from a flat JSON object with id, title, content and weight, and reads
 * those keys in any order.
 */
package ru.tinkoff.mcp.data.config.service

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.tinkoff.mcp.domain.questions.Question

class QuestionTypeAdapter : TypeAdapter<Question>() {

    override fun write(output: JsonWriter, question: Question) {
        output.beginObject()
        output.name("id")
        output.value(question.id)
        output.name("title")
        output.value(question.title)
        output.name("content")
        output.value(question.content)
        output.name("weight")
        output.value(question.weight)
        output.endObject()
    }

    override fun read(input: JsonReader): Question {
        // Unknown fields are collected here but not passed on
        val extras = mutableMapOf<String, String>()
        // If id, title or content is missing, the constructor call throws
        // UninitializedPropertyAccessException; a missing weight stays 0.
        lateinit var id: String
        lateinit var title: String
        lateinit var content: String
        var weight = 0
        input.beginObject()
        while (input.hasNext()) {
            val name = input.nextName()
            when (name) {
                "id" -> id = input.nextString()
                "title" -> title = input.nextString()
                "content" -> content = input.nextString()
                "weight" -> weight = input.nextInt()
                else -> {
                    // Any other key is read with nextString, so reading succeeds only if its value
                    // is a string or a number.
                    val value = input.nextString()
                    extras[name] = value
                }
            }
        }
        input.endObject()
        return Question(
            id = id,
            title = title,
            content = content,
            weight = weight
        )
    }
}

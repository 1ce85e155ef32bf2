/*
 * Gson adapter that writes a PaymentField as a JSON object with id and value strings and reads it
 * back, ignoring any other keys.
 */
package ru.tinkoff.mcp.data.db

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.tinkoff.mcp.domain.fine.PaymentField

class PaymentFieldTypeAdapter : TypeAdapter<PaymentField>() {

    override fun write(output: JsonWriter, value: PaymentField) {
        with(output) {
            beginObject()
            name("id")
            value(value.id)
            name("value")
            value(value.value)
            endObject()
        }
    }

    override fun read(input: JsonReader): PaymentField {
        // lateinit lets each field be set by whichever key comes first; if a key is absent,
        // reading it for the constructor throws UninitializedPropertyAccessException.
        lateinit var id: String
        lateinit var value: String

        with(input) {
            beginObject()

            // Keys may arrive in any order; an unknown key is skipped together with its whole
            // value, even when that value is nested.
            while (hasNext()) {
                when (nextName()) {
                    "id" -> id = nextString()
                    "value" -> value = nextString()
                    else -> skipValue()
                }
            }

            endObject()
        }

        return PaymentField(id, value)
    }

}

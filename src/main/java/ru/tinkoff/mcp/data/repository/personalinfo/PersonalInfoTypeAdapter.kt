/*
 * Reads a PersonalInfo from a JSON response, taking an email and a phone from a nested
 * personalInfo object and skipping every other key at each level. Serialization is not supported:
 * write always throws.
 */
package ru.tinkoff.mcp.data.repository.personalinfo

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.talrifen.cards.PersonalInfo
import ru.talrifen.cards.TextUtils2

class PersonalInfoTypeAdapter : TypeAdapter<PersonalInfo>() {

    private fun failSerialize() {
        throw UnsupportedOperationException("Bill type adapter used only for deserialize")
    }

    /**
     * Returns null when neither an email nor a complete phone was found, so a response without
     * personalInfo gives null rather than an empty object.
     */
    override fun read(input: JsonReader): PersonalInfo? {
        var email: String? = null
        var phone: String? = null
        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "personalInfo" -> {
                    input.beginObject()
                    while (input.hasNext()) {
                        when (input.nextName()) {
                            "email" -> {
                                input.beginObject()
                                // Reset here so that an email object without emailAddress clears
                                // any value read from an earlier one.
                                email = null
                                while (input.hasNext()) {
                                    when (input.nextName()) {
                                        "emailAddress" -> {
                                            email = input.nextString()
                                        }
                                        else -> {
                                            input.skipValue()
                                        }
                                    }
                                }
                                input.endObject()
                            }
                            "mobilePhoneNumber" -> {
                                // The parts are collected separately because the three keys may
                                // arrive in any order.
                                var number: String? = null
                                var innerCode: String? = null
                                var countryCode: String? = null
                                input.beginObject()
                                while (input.hasNext()) {
                                    when (input.nextName()) {
                                        "number" -> number = input.nextString()
                                        "innerCode" -> innerCode = input.nextString()
                                        "countryCode" -> countryCode = input.nextString()
                                        else -> input.skipValue()
                                    }
                                }
                                input.endObject()
                                // Phone is set only when all three parts are present, and they are
                                // passed to concatThree as countryCode, innerCode, number. For
                                // example, a missing innerCode gives a null phone even if an
                                // earlier mobilePhoneNumber object had set one.
                                if (number != null && innerCode != null && countryCode != null) {
                                    phone = TextUtils2.concatThree(countryCode, innerCode, number)
                                } else {
                                    phone = null
                                }
                            }
                            else -> input.skipValue()
                        }
                    }
                    input.endObject()
                }
                else -> input.skipValue()
            }
        }
        input.endObject()
        // Example: {"personalInfo":{"email":{"emailAddress":"x"}}} gives PersonalInfo("x", null).
        return if (email != null || phone != null) PersonalInfo(email, phone) else null
    }

    override fun write(writer: JsonWriter?, value: PersonalInfo?) {
        failSerialize()
    }
}

/*
 * Turns one subscription JSON object into a DocumentRecord by walking its keys with Gson's
 * streaming JsonReader; writing is not supported. Top-level keys fill local variables directly.
 * Inside the "fieldValues" array, each entry's "id" decides which variable its "value" fills, and
 * nested time objects are read through readTime. After the closing brace the record is built in a
 * single constructor call. If id, document, deliveryChannels or providerId was never set, the !!
 * there throws, the failure is logged, and read returns null instead of a record.
 */
package ru.tinkoff.mcp.data.repository.document.subscription

import com.google.gson.TypeAdapter
import ru.talrifen.cards.DocumentRecord
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import ru.talrifen.cards.Logger
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.DocumentType
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.document.Provider

class SubscriptionTypeAdapter : TypeAdapter<DocumentRecord>() {

    /**
     * The reader must sit at the start of an object holding exactly one field, since endObject
     * runs right after that field; for example {"milliseconds": 1500} gives Time(1500) and
     * {"seconds": 2} gives null.
     */
    fun readTime(reader: JsonReader): Time? {
        val result: Long?

        reader.beginObject()

        // Only the first field of the object is read; anything other than "milliseconds" is skipped
        if (reader.nextName() == "milliseconds") {
            // A value that nextLong cannot read as a long becomes null here instead of escaping as
            // an exception.
            result = try {
                reader.nextLong()
            } catch (e: Exception) {
                null
            }
        } else {
            reader.skipValue()
            result = null
        }

        reader.endObject()

        // A null result yields a null Time, so the caller's field stays unset rather than holding
        // a zero time.
        return result?.let { Time(it) }
    }

    override fun write(out: JsonWriter, value: DocumentRecord?) {
        throw UnsupportedOperationException("Write operation is unsupported")
    }

    /**
     * Every field starts as null and stays null when its key is absent, and unknown top-level keys
     * are skipped. The nullable fields are passed to the record as they are, while the four
     * required ones are checked only at the end.
     */
    override fun read(input: JsonReader): DocumentRecord? {
        input.beginObject()
        var id: String? = null
        var description: String? = null
        var documentMapKey: String? = null
        var type: DocumentType? = null

        var insuranceType: Int? = null
        var expireDate: Time? = null
        var document: String? = null
        var fio: Name? = null
        var licensePlate: String? = null
        var orderId: String? = null
        // Stays null unless the "deliveryChannels" key appears, and null here makes the record
        // build fail.
        var deliveryChannels: MutableSet<DeliveryChannel>? = null
        var created: Time? = null
        var providerId: Provider? = null
        while (input.hasNext()) {
            val name = input.nextName()
            when (name) {
                "id" -> id = input.nextString()
                "description" -> description = if (input.peek() == JsonToken.NULL) { input.nextNull(); null } else input.nextString()
                "kind" -> documentMapKey = if (input.peek() == JsonToken.NULL) { input.nextNull(); null } else input.nextString()
                "providerId" -> {
                    // The provider string is compared with each Provider.providerName, and a name
                    // with no match leaves providerId null, which later drops the whole record.
                    providerId = input.nextString().let { id ->
                        Provider.values().firstOrNull { it.providerName == id }
                    }
                }
                "fieldValues" -> {
                    input.beginArray()

                    while (input.hasNext()) {
                        input.beginObject()
                        // Reset for every entry, so a "value" is read by the "id" seen earlier in
                        // the same entry; if "value" comes before "id", fieldId is still null and
                        // the value is skipped.
                        var fieldId: String? = null

                        while (input.hasNext()) {
                            val fieldValuesName = input.nextName()
                            when (fieldValuesName) {
                                "id" -> {
                                    fieldId = input.nextString()
                                }
                                "value" -> when (fieldId) {
                                    "orderID" -> orderId = input.nextString()
                                    "expireDate" -> expireDate = readTime(input)
                                    "fio" -> {
                                        // The string is split on "|", and the first three parts
                                        // become last, first and middle name, so "A|B|C" gives A,
                                        // B, C and any extra parts are ignored; fewer than three
                                        // parts makes the destructuring throw, and that case is
                                        // logged and fio becomes null.
                                        val fioName = input.nextString()
                                        fio = fioName?.let {
                                            try {
                                                val (lastName, firstName, middleName) = fioName.split("|")
                                                Name.create(lastName, firstName, middleName)
                                            } catch (e: Exception) {
                                                // 5 is the warning priority
                                                Logger.log(5, SubscriptionTypeAdapter::class.java.name, "Failed to parse name from $fioName")
                                                null
                                            }
                                        }
                                    }
                                    "type" -> {
                                        val typeString = input.nextString()
                                        // "3" becomes 3 and is matched against DocumentType.type;
                                        // a non-numeric string gives a null id, so no type matches
                                        // and type stays null.
                                        val typeId = typeString?.toIntOrNull()

                                        type = DocumentType.values().firstOrNull { it.type == typeId }
                                    }
                                    "document" -> {
                                        document = input.nextString()
                                    }
                                    "licensePlate" -> {
                                        licensePlate = input.nextString()
                                    }
                                    "insuranceType" -> {
                                        insuranceType = input.nextInt()
                                    }
                                    else -> {
                                        // Values under field ids this adapter does not know are
                                        // consumed and dropped, which keeps the reader in step.
                                        input.skipValue()
                                    }
                                }
                                else -> input.skipValue()
                            }
                        }

                        input.endObject()
                    }

                    input.endArray()
                }
                "deliveryChannels" -> {
                    // Created even for an empty array, so an empty but present list still
                    // satisfies the required-field check. Strings that match no DeliveryChannel
                    // are dropped, and duplicates collapse because it is a set.
                    deliveryChannels = mutableSetOf()
                    input.beginArray()

                    while (input.hasNext()) {
                        val value = input.nextString()

                        DeliveryChannel.values().firstOrNull {
                            it.value == value
                        }?.let {
                            deliveryChannels!!.add(it)
                        }
                    }

                    input.endArray()
                }
                "created" -> {
                    created = readTime(input)
                }
                else -> input.skipValue()
            }
        }

        input.endObject()

        return try {
            // The !! checks on id, document, deliveryChannels and providerId throw inside this
            // try, so a missing required field is logged and leads to a null return.
            DocumentRecord(id!!, description, documentMapKey, type, insuranceType, expireDate, document!!, fio, licensePlate, orderId, deliveryChannels!!, created, providerId!!)
        } catch (e: Exception) {
            Logger.logException(SubscriptionTypeAdapter::class.java.name, "Failed to create subscription object", e)

            null
        }
    }
}

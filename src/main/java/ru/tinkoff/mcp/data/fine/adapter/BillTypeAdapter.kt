/*
 * Streams one JSON object into a BillDetails. Nothing is written, since write always throws. The
 * keys infoFields, paymentFields and paidFields each hold arrays of entries made of id, value and
 * an optional fieldType. Each entry is collected in full, then its id and fieldType decide which
 * BillDetails property gets the value and how it is converted. The key money is read as a
 * MoneyAmount, and any other key is skipped. A nested Gson handles fieldType, Time and MoneyAmount
 * values. Text dates go through per-thread SimpleDateFormat instances fixed to one time zone, and
 * a date that fails to parse is logged and becomes null.
 */
package ru.tinkoff.mcp.data.fine.adapter

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.talrifen.cards.BillDetails
import ru.talrifen.cards.Logger
import ru.talrifen.cards.TextNormalizer
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Coordinates
import ru.tinkoff.mcp.domain.fine.PaymentField
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Десериализует счет.
 */
class BillTypeAdapter : TypeAdapter<BillDetails>() {

  /**
   * This nested Gson has the ProviderFieldType deserializer registered, so fieldType strings are
   * decoded through it. It also reads Time, MoneyAmount and raw JsonElement values.
   */
  private val gson = GsonBuilder()
    .apply { registerTypeAdapter(ProviderFieldType::class.java, ProviderFieldsTypeDeserializer()) }
    .create()

  /**
   * Gives null when the value is absent or deserializes to a null Time.
   */
  private fun readTime(json: JsonElement?): Long? = gson.fromJson(json, Time::class.java)?.milliseconds

  private fun readDouble(json: JsonElement?): Double? = json?.asString?.toDouble()

  /**
   * Reads the whole value subtree whatever its JSON type. An entry's value can then be interpreted
   * after its fieldType is known, even when "value" comes before "fieldType".
   */
  private fun readJsonElement(reader: JsonReader): JsonElement = gson.fromJson(reader, JsonElement::class.java)

  override fun write(out: JsonWriter, value: BillDetails?) {
    throw UnsupportedOperationException("Bill type adapter used only for deserialize")
  }

  private fun readString(json: JsonElement?): String? = json?.asString

  /**
   * Returns null for null input and for any parse exception, which is logged. With the date-time
   * pattern, a date-only string fails and yields null.
   */
  private fun parseDate(s: String?, format: DateFormat): Long? {
    if (s == null) return null
    try {
      return format.parse(s).time
    } catch (e: Exception) {
      Logger.log(BillTypeAdapter::class.java.name, "Failed to parse date: $s", e)
    }
    return null
  }

  /**
   * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance instead of
   * sharing one.
   */
  class DateTimeFormatHolder : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).apply { timeZone = BillTypeAdapter.timeZone }
  }

  class DateFormatHolder : ThreadLocal<SimpleDateFormat>() {

    override fun initialValue(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = BillTypeAdapter.timeZone }
  }

  override fun read(input: JsonReader): BillDetails {
    // The status starts as the default and only changes when a valid TEXT "status" entry appears.
    val billDetails = BillDetails().apply { status = defaultStatus }
    input.beginObject()
    while (input.hasNext()) {
      when (input.nextName()) {
        "infoFields" -> {
          input.beginArray()
          // Name parts and coordinates come from separate entries, so they are gathered across the
          // whole array and applied after it.
          var tChildName: String? = null
          var tSurName: String? = null
          var tMiddleName: String? = null
          var geoLat: Double? = null
          var geoLon: Double? = null
          while (input.hasNext()) {
            input.beginObject()
            var id: String? = null
            var value: JsonElement? = null
            var fieldType: ProviderFieldType? = null

            // The inner loop gathers the entry's keys in any order before acting. Unknown keys are
            // skipped.
            while (input.hasNext()) {
              when (input.nextName()) {
                "id" -> id = input.nextString()
                "value" -> value = readJsonElement(input)
                "fieldType" -> fieldType = gson.fromJson(input.nextString(), ProviderFieldType::class.java)
                else -> input.skipValue()
              }
            }

            // Unrecognized ids are dropped. If an id repeats, the later entry overwrites the
            // earlier one.
            when (id) {
              "dataIdDbtrFio" -> billDetails.uin = readString(value)
              "offenceStatement" -> billDetails.purpose = readString(value)
              "offenceShortStatement" -> billDetails.description = readString(value)
              "regionName" -> billDetails.payerAddress = readString(value)
              "hasPhoto" -> billDetails.isPaid = value?.asBoolean == true
              "status" -> if (fieldType == ProviderFieldType.TEXT) {
                // A missing value, or a name that BillStatus does not contain, falls back to the
                // default status. The unknown-name case is also logged.
                billDetails.status = value?.let { json ->
                  try {
                    BillStatus.valueOf(json.asString)
                  } catch (e: IllegalArgumentException) {
                    Logger.log(BillTypeAdapter::class.java.name, e.message, e)
                    defaultStatus
                  }
                } ?: defaultStatus
              }
              "lastName" -> tSurName = readString(value)
              "firstName" -> tChildName = readString(value)
              "patronymic" -> tMiddleName = readString(value)
              "expireDate" -> if (fieldType == ProviderFieldType.TEXT) {
                // This needs the full date-time pattern with a zone offset. Any other shape yields
                // null.
                billDetails.dueTime = parseDate(readString(value), dateTimeFormat.get())
              }
              "expireDateTime" -> if (fieldType == ProviderFieldType.TIME) {
                billDetails.paidTime = readTime(value)
              }
              "location" -> billDetails.payerName = readString(value)
              "offenceDate" -> if (fieldType == ProviderFieldType.TEXT) {
                billDetails.payerId = parseDate(readString(value), dateTimeFormat.get())
              }
              "offenceDateTime" -> if (fieldType == ProviderFieldType.TIME) {
                billDetails.payeeId = readTime(value)
              }
              "offenceClause" -> billDetails.payeeName = readString(value)
              "geoLon" -> geoLon = readDouble(value)
              "geoLat" -> geoLat = readDouble(value)
              "licensePlate" -> billDetails.billNumber = readString(value)
              "mainBillid" -> billDetails.taxPeriod = readString(value)
              "dataIpRiseDate" -> {
                // The same id is read either as a Time object or as date-only text, depending on
                // fieldType. Any other type leaves index unchanged.
                when (fieldType) {
                  ProviderFieldType.TIME -> billDetails.index = readTime(value)
                  ProviderFieldType.TEXT -> billDetails.index = parseDate(readString(value), dateFormat.get())
                  else -> {}
                }
              }
              "dataIpNumber" -> billDetails.kpp = value?.asString
            }
            input.endObject()
          }
          // The name is always replaced once the array ends, even when no name parts were present.
          billDetails.name = Name.create(
              TextNormalizer.normalize(tSurName),
              TextNormalizer.normalize(tChildName),
              TextNormalizer.normalize(tMiddleName)
          )
          // Coordinates are set only when both geoLat and geoLon parsed.
          if (geoLat != null && geoLon != null) {
            billDetails.coordinates = Coordinates(geoLat, geoLon)
          }
          input.endArray()
        }
        "paymentFields" -> {
          // Collects entries whose ids are not mapped onto the bill directly.
          val newFields = mutableListOf<PaymentField>()
          input.beginArray()
          while (input.hasNext()) {
            input.beginObject()
            var id: String? = null
            var value: JsonElement? = null
            var fieldType: ProviderFieldType? = null

            while (input.hasNext()) {
              when (input.nextName()) {
                "id" -> id = input.nextString()
                "value" -> value = readJsonElement(input)
                "fieldType" -> fieldType = gson.fromJson(input.nextString(), ProviderFieldType::class.java)
                else -> input.skipValue()
              }
            }

            // Known fields go into the bill itself, any other field is kept as a payment field
            when (id) {
              "bill" -> if (fieldType == ProviderFieldType.TEXT) {
                billDetails.title = value?.asString
              }
              "date" -> if (fieldType == ProviderFieldType.TIME) {
                billDetails.createdTime = readTime(value)
              }
              "validUntil" -> if (fieldType == ProviderFieldType.TIME) {
                billDetails.updatedTime = readTime(value)
              }
              "altPayerIdentifier" -> if (fieldType == ProviderFieldType.TEXT) {
                billDetails.docNumber = value?.asString
              }
              "fullAmount" -> if (fieldType == ProviderFieldType.DECIMAL) {
                // A missing value gives zero. The currency comes from amount only if "money" was
                // read earlier in the stream; otherwise the default currency is used.
                billDetails.fee = MoneyAmount(value?.asString?.toBigDecimal() ?: BigDecimal.ZERO, billDetails.amount?.currency ?: Currency.defaultCurrency)
              }
              else -> if (id != null && value != null) {
                if (fieldType == ProviderFieldType.TIME) {
                  // A TIME value is stored as its millisecond count in text. When it reads as
                  // null, the entry is dropped.
                  readTime(value)?.let { newFields.add(PaymentField(id!!, it.toString())) }
                } else {
                  // Every other field type is stored through asString.
                  newFields.add(PaymentField(id, value.asString))
                }
              }
            }
            input.endObject()
          }

          // An empty result leaves any existing fields list untouched.
          if (newFields.isNotEmpty()) {
            billDetails.fields = newFields
          }

          input.endArray()
        }
        "paidFields" -> {
          input.beginArray()
          while (input.hasNext()) {
            input.beginObject()

            var value: JsonElement? = null
            var id: String? = null

            while (input.hasNext()) {
              when (input.nextName()) {
                "id" -> id = input.nextString()
                "value" -> value = readJsonElement(input)
                else -> input.skipValue()
              }
            }

            // The value is read as text once and shared by all three ids.
            val val_ = readString(value)
            when (id) {
              "paidAmount" -> billDetails.totalAmount = if (val_ == null) null else {
                // The paid amount always uses the rub currency, whatever the source says.
                MoneyAmount(val_.toBigDecimal(), Currency.rubCurrency)
              }
              "paidDate" -> billDetails.accountId = if (val_ == null) null else {
                // The paid date uses the date-only pattern.
                parseDate(val_, dateFormat.get())
              }
              "paymentId" -> billDetails.bic = val_
            }
            input.endObject()
          }
          input.endArray()
        }
        "money" -> billDetails.amount = gson.fromJson(input, MoneyAmount::class.java)
        else -> input.skipValue()
      }
    }
    input.endObject()
    return billDetails
  }

  companion object {
    /**
     * In POSIX-style zone IDs the sign is inverted, so this is UTC+3. The date-only pattern relies
     * on it. The date-time pattern uses the offset in the string instead.
     */
    private val timeZone = TimeZone.getTimeZone("Etc/GMT-3")
    private val dateTimeFormat = DateTimeFormatHolder()
    private val dateFormat = DateFormatHolder()

    private val defaultStatus = BillStatus.NEW
  }
}

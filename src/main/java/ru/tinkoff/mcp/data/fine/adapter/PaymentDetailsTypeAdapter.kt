/*
 * Streams one JSON object into a PaymentDetails, and only reading is supported. It reads
 * paymentStatus, feeAmount and srcMaskCard directly. From the "fields" array it uses only the
 * entry whose code is "fio", splitting its value on spaces into name parts. Parsing ends with an
 * IllegalStateException if the name or status is still missing.
 */
package ru.tinkoff.mcp.data.fine.adapter

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.talrifen.cards.Logger
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.payment.PaymentDetails
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Десериализует детали платежа.
 */
class PaymentDetailsTypeAdapter : TypeAdapter<PaymentDetails>() {
  private val gson = GsonBuilder().create()

  override fun write(out: JsonWriter?, value: PaymentDetails?) {
    throw UnsupportedOperationException("This adapter is used only for deserialize")
  }

  override fun read(input: JsonReader): PaymentDetails {
    input.beginObject()
    var paymentStatus: PaymentStatus? = null; var name: Name? = null; var feeAmount: MoneyAmount? = null; var srcMaskCard: String? = null
    while (input.hasNext()) {
      when (input.nextName()) {
        "paymentStatus" -> paymentStatus = PaymentStatus.valueOf(input.nextString())
        "feeAmount" -> feeAmount = gson.fromJson(input, MoneyAmount::class.java)
        "srcMaskCard" -> srcMaskCard = input.nextString()
        "fields" -> {
          input.beginArray()
          while (input.hasNext()) {
            input.beginObject()
            var code: String? = null; var value: String? = null

            while (input.hasNext()) {
              when (input.nextName()) {
                "code" -> code = input.nextString()
                "value" -> value = input.nextString()
                else -> input.skipValue()
              }
            }

            input.endObject()
            // If several "fio" entries appear, the last one wins. A null value sets name to null,
            // which fails the check below.
            if (code == "fio") {
                val fullNameParts = try {
                    value?.split(" ")
                } catch (t: Throwable) {
                    Logger.log(PaymentDetailsTypeAdapter::class.java.name, "Failed to parse full name: $value", t)
                    null
                }
                name = fullNameParts?.let {
                    // Parts map in order to three slots. Words beyond the third are ignored and
                    // missing parts become null, so "A B" gives A, B and null.
                    Name.create(it.getOrNull(0), it.getOrNull(1), it.getOrNull(2))
                }
            }
          }

          input.endArray()
        }
        else -> {
          input.skipValue()
        }
      }
    }

    input.endObject()
    // Besides throwing IllegalStateException, checkNotNull smart-casts name and paymentStatus to
    // non-null for the constructor call.
    checkNotNull(name) { "Payer full name can't be null" }
    checkNotNull(paymentStatus) { "Status can't be null" }
    return PaymentDetails(name, paymentStatus, feeAmount, srcMaskCard, null)
  }
}

/*
 * Room type converters that turn domain values into plain column types and back: currency to
 * integer codes, decimals and enums to strings, time to milliseconds, payment-field lists to JSON,
 * and channel arrays to comma-separated text. Each pair must stay inverse so that a stored value
 * reads back unchanged. JSON goes through one shared Gson instance configured with
 * PaymentFieldTypeAdapter.
 */
package ru.tinkoff.mcp.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.Provider
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.PaymentField
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import java.math.BigDecimal

@Suppress("unused")
class Converters {

    companion object {

        /**
         * Built lazily on first use and shared by every Converters instance; the registered
         * adapter makes each PaymentField serialize as an object holding only id and value.
         */
        private val gson: Gson by lazy {
            GsonBuilder()
                    .registerTypeAdapter(object : TypeToken<PaymentField>() {}.type, PaymentFieldTypeAdapter())
                    .create()
        }
    }


    @TypeConverter
    fun currencyToCode(value: Currency) = value.code
    @TypeConverter
    fun toCurrency(i: Int) = Currency.fromCode(i)

    /**
     * BigDecimal.toString can produce scientific notation such as 1E+3, and the BigDecimal(String)
     * constructor reads that form back with the same value and scale.
     */
    @TypeConverter fun bigDecimalToString(value: BigDecimal): String = value.toString()
    @TypeConverter fun toBigDecimal(value: String): BigDecimal = BigDecimal(value)

    /**
     * valueOf throws IllegalArgumentException for a stored name that is no longer a constant, so
     * renaming a constant breaks reading existing rows.
     */
    @TypeConverter fun toBillStatus(status: String) = BillStatus.valueOf(status)
    @TypeConverter fun billStatusToString(status: BillStatus): String = status.toString()

    /**
     * Matches on providerName rather than the enum name; first throws NoSuchElementException when
     * no constant matches.
     */
    @TypeConverter fun toProvider(value: String) = Provider.values().first { it.providerName == value }
    @TypeConverter fun providerToString(value: Provider): String = value.providerName

    /**
     * A null column maps to a null list and back, while an empty list is stored as "[]".
     */
    @TypeConverter fun toPaymentFields(s: String?) = s?.let {
        gson.fromJson<List<PaymentField>>(it, object : TypeToken<List<PaymentField>>() {}.type)
    }
    @TypeConverter fun serializeFields(list: List<PaymentField>?) = list?.let { gson.toJson(it) }

    @TypeConverter fun millisToTime(l: Long?) = l?.let(::Time)
    @TypeConverter fun timeToMillis(time: Time?) = time?.milliseconds

    @TypeConverter fun toPaymentStatus(status: String) = PaymentStatus.valueOf(status)
    @TypeConverter fun paymentStatusToString(status: PaymentStatus): String = status.toString()

    /**
     * Blank text is checked first because splitting it would yield one empty id, which matches no
     * channel and would make first throw.
     */
    @TypeConverter fun toDeliveryChannels(value: String): Array<DeliveryChannel> {
        if (value.isBlank()) {
            return emptyArray()
        }
        // Duplicates collapse through toSet while first-seen order is kept, so "a,a,b" gives two
        // channels; an unknown id throws NoSuchElementException.
        return value.split(",").map { id ->
            DeliveryChannel.values().first { it.value == id }
        }.toSet().toTypedArray()
    }
    /**
     * An empty array is written as blank text, which toDeliveryChannels turns back into an empty
     * array.
     */
    @TypeConverter fun deliveryChannelsToString(value: Array<DeliveryChannel>): String =
            value.joinToString(",") { channel -> channel.value }
}

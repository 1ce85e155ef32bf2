/*
 * Keeps insurance price records keyed by id in an in-memory map that is filled lazily from one
 * JSON string in a preferences store and written back in full after every change. A nested Gson
 * type adapter turns each InsurancePriceInfo into a nested JSON object and back, writing money
 * values as decimal strings with a currency object. The Gson instance is built on first use with
 * that adapter registered, and the map is decoded the first time a public method touches it. Those
 * methods are synchronized on the instance, so a put or remove and its save run as one step.
 */
package ru.tinkoff.mcp.insurance.price

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.math.BigDecimal
import com.google.gson.GsonBuilder
import ru.talrifen.cards.InsurancePriceInfo
import ru.talrifen.cards.InsurancePriceRepository
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.talrifen.cards.PreferencesRepository
import com.google.gson.reflect.TypeToken
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.insurance.InsurancesPrices
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class InsurancePriceRepositoryImpl(
    private val prefsRepository: PreferencesRepository
) : InsurancePriceRepository {
    companion object {
        /**
         * The whole map is stored under this single preferences key as one JSON string.
         */
        private const val KEY_INSURANCE_PRICES = "InsurancePriceRepository.prices"
    }

    /**
     * Stores each InsurancePriceInfo as an object with prices, vehicleHashCode and calculationDate
     * keys; write and read must use the same key names or previously stored data stops decoding.
     */
    class InsurancePricesCacheTypeAdapter : TypeAdapter<InsurancePriceInfo>() {
        /**
         * The dayCount value goes under the key vehicleHashCode, and calculationDate is stored as
         * its milliseconds long.
         */
        override fun write(output: JsonWriter, value: InsurancePriceInfo) {
            output.beginObject()
                .name("prices")
                .let {
                    // The block writes the nested prices object on the same writer and returns it,
                    // the writer handed back by name, so the chain can go on with the next field.
                    with(output) {
                        beginObject()
                        // A null price is left out rather than written as null; on read its key is
                        // then absent, so that price comes back null.
                        value.prices.osagoPrice?.apply {
                            output.name("osagoPrice")
                            writeMoneyAmount(output, this)
                        }
                        value.prices.cascoPrice?.apply {
                            output.name("cascoPrice")
                            writeMoneyAmount(output, this)
                        }
                        endObject()
                    }
                    it
                }
                .name("vehicleHashCode")
                .value(value.dayCount)
                .name("calculationDate")
                .value(value.calculationDate.milliseconds)
                .endObject()
        }

        override fun read(input: JsonReader): InsurancePriceInfo {
            // prices and calculationDate are lateinit, so an object missing either key makes the
            // return below throw UninitializedPropertyAccessException, while a missing dayCount
            // falls back to 0.
            lateinit var prices: InsurancesPrices
            var dayCount = 0
            lateinit var calculationDate: Time

            with(input) {
                beginObject()
                while (hasNext()) {
                    // Unknown keys are consumed with skipValue, so extra fields in stored JSON do
                    // not break decoding.
                    when (nextName()) {
                        "prices" -> prices = run {
                            var osago: MoneyAmount? = null
                            var casco: MoneyAmount? = null
                            beginObject()
                            while (hasNext()) {
                                when (nextName()) {
                                    "osagoPrice" -> osago = readMoneyAmount(input)
                                    "cascoPrice" -> casco = readMoneyAmount(input)
                                    else -> skipValue()
                                }
                            }
                            endObject()
                            InsurancesPrices(
                                osagoPrice = osago,
                                cascoPrice = casco
                            )
                        }
                        "vehicleHashCode" -> dayCount = nextInt()
                        "calculationDate" -> calculationDate = Time(milliseconds = nextLong())
                        else -> skipValue()
                    }
                }
                endObject()
            }

            return InsurancePriceInfo(
                prices = prices,
                dayCount = dayCount,
                calculationDate = calculationDate
            )
        }

        private fun readMoneyAmount(reader: JsonReader): MoneyAmount {
            // value is parsed from a string into BigDecimal, so "1499.90" comes back with the same
            // digits and scale; a missing value or currency name throws on use, while a missing
            // code becomes 0.
            lateinit var value: BigDecimal
            lateinit var currency: Currency

            with(reader) {
                beginObject()
                while (hasNext()) {
                    when (nextName()) {
                        "value" -> value = BigDecimal(nextString())
                        "currency" -> currency = run {
                            var code = 0
                            lateinit var name: String
                            beginObject()
                            while (hasNext()) {
                                when (nextName()) {
                                    "code" -> code = nextInt()
                                    "name" -> name = nextString()
                                    else -> skipValue()
                                }
                            }
                            endObject()
                            Currency(
                                code = code,
                                name = name
                            )
                        }
                        else -> skipValue()
                    }
                }
                endObject()
            }

            return MoneyAmount(
                value = value,
                currency = currency
            )
        }

        private fun writeMoneyAmount(writer: JsonWriter, price: MoneyAmount) {
            with(writer) {
                beginObject()
                // The amount is written as its toString text instead of a JSON number so the
                // decimal never passes through a double.
                name("value").value(price.value.toString())
                name("currency")
                with(price.currency) {
                    beginObject()
                    writer.name("code").value(code)
                    writer.name("name").value(name)
                    endObject()
                }
                endObject()
            }
        }
    }

    /**
     * Registering the adapter for InsurancePriceInfo makes Gson use it for every map value while
     * Gson handles the String keys itself.
     */
    private val gson: Gson by lazy {
        GsonBuilder().apply {
            registerTypeAdapter(
                object : TypeToken<InsurancePriceInfo>() {}.type,
                InsurancePricesCacheTypeAdapter()
            )
        }.create()
    }

    /**
     * If nothing is stored yet the map starts empty; toMutableMap gives a mutable map that
     * putPrice and removePrice then edit in place.
     */
    private val pricesCache: MutableMap<String, InsurancePriceInfo> by lazy {
        with(prefsRepository) {
            get<String>(KEY_INSURANCE_PRICES)
                ?.run {
                    gson.fromJson<MutableMap<String, InsurancePriceInfo>>(
                        this,
                        TypeToken.getParameterized(
                            Map::class.java,
                            String::class.java,
                            InsurancePriceInfo::class.java
                        ).type
                    )
                } ?: emptyMap<String, InsurancePriceInfo>()
        }.toMutableMap()
    }

    /**
     * The whole map is serialized each time, so the stored string always holds every entry, not
     * only the changed one.
     */
    private fun savePrices(prices: Map<String, InsurancePriceInfo>) {
        with(prefsRepository) {
            gson.toJson(prices).run {
                put(KEY_INSURANCE_PRICES, this)
            }
        }
    }

    /**
     * Synchronized on this instance like the other public methods, so reads and the lazy load do
     * not interleave with a put or remove and its save.
     */
    @Synchronized
    override fun getPrices(): Map<String, InsurancePriceInfo> {
        // Returns the cache map itself, so callers see later changes made through putPrice or
        // removePrice.
        return pricesCache
    }

    @Synchronized
    override fun removePrice(priceId: String) {
        // Removing an absent id leaves the map as it was but still rewrites the stored JSON.
        pricesCache.remove(priceId)
        savePrices(pricesCache)
    }

    @Synchronized
    override fun getPrice(priceId: String): InsurancePriceInfo? {
        return pricesCache[priceId]
    }

    @Synchronized
    override fun putPrice(priceId: String, price: InsurancePriceInfo) {
        // An existing entry under the same id is replaced before the full map is saved.
        pricesCache.put(priceId, price)
        savePrices(pricesCache)
    }
}

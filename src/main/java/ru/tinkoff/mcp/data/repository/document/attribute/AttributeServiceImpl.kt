/*
 * Saves, reads and deletes a vehicle's colour as a named server attribute, keyed by a SHA-512 hex
 * digest of the series number rather than the number itself. Each method hashes the series number,
 * builds a call on the lazily created Retrofit interface and hands it to the inherited execute.
 * The colour is sent as its colorHex string and read back through the colours provider, so both
 * sides must agree on that hex form.
 */
package ru.tinkoff.mcp.data.repository.document.attribute

import java.security.MessageDigest

import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.AttributeService
import ru.talrifen.cards.ClockMarker
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.NetworkStatusProvider
import retrofit2.Retrofit
import ru.tinkoff.mcp.data.repository.document.VehicleColorsProvider
import ru.tinkoff.mcp.domain.document.VehicleColor

internal class AttributeServiceImpl(
    private val colorsProvider: VehicleColorsProvider,
    retrofit: Retrofit,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    networkStatusProvider: NetworkStatusProvider,
    confirmationFactory: ConfirmationMapper
) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory),
    AttributeService, ClockMarker {

    /**
     * Created on first use, so the Retrofit proxy is built only when a colour call is actually
     * made.
     */
    private val api: AttributesApi by lazy {
        retrofit.create(AttributesApi::class.java)
    }

    override fun setColor(seriesNumber: String, color: VehicleColor) {
        execute(
            api.saveAttribute(
                objectType = "Vehicle",
                objectId = hashSeriesNumber(seriesNumber),
                name = "color",
                value = color.colorHex
            )
        )
    }

    // SHA-512 of the input as a lowercase hex string
    fun hashSeriesNumber(input: String) =
        MessageDigest.getInstance("SHA-512").run {
            digest(input.toByteArray()).fold(StringBuilder()) { stringBuilder, byte ->
                val current = Integer.toHexString(byte.toInt() and 0xFF)
                // Pads one-digit values so every byte gives two characters, e.g. byte 0x0A yields
                // "a", written as "0a"; the 64-byte digest therefore always becomes 128
                // characters.
                if (current.length == 1) {
                    stringBuilder.append("0").append(current)
                } else {
                    stringBuilder.append(current)
                }
            }.toString()
        }

    /**
     * Null when there is no payload, the attribute list is null or no entry is named color;
     * otherwise whatever the provider finds for that value.
     */
    override fun getColor(seriesNumber: String): VehicleColor? =
        execute(
            api.getAttributes(
                objectType = "Vehicle",
                objectId = hashSeriesNumber(seriesNumber)
            )
        ).payload?.let { attributes ->
            attributes.attributes?.find {
                it.name == "color"
            }?.let {
                colorsProvider.findColorByHex(it.value)
            }
        }

    override fun removeColor(seriesNumber: String) {
        execute(
            api.deleteAttribute(
                objectType = "Vehicle",
                objectId = hashSeriesNumber(seriesNumber),
                name = "color"
            )
        )
    }
}

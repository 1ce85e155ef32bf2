/*
 * Wraps the suggestions array of a DaData reply as a ServerResponse whose payload is that list,
 * with no error and the fixed result code "OK".
 */
package ru.tinkoff.tisdk.gateway.converter.converters

import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse
import ru.tinkoff.tisdk.carreference.gateway.common.model.GServerError

internal class DaDataResponse : ServerResponse<List<DaDataSuggest>>() {

    @JvmField
    val suggestions = emptyList<DaDataSuggest>()

    override fun getPayload(): List<DaDataSuggest>? = suggestions

    override fun getError(): GServerError? = null

    override fun getErrorId(): String? = null

    override fun getResultCode(): String = "OK"
}

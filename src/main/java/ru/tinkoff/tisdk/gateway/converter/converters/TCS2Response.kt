/*
 * Generic reply wrapper whose payload and status are filled by Gson. The status string becomes the
 * result code, while the error and error id are always null.
 */
package ru.tinkoff.tisdk.gateway.converter.converters

import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse
import ru.tinkoff.tisdk.carreference.gateway.common.model.GServerError

internal class TCS2Response<S> : ServerResponse<S>() {

    @JvmField
    var payload: S? = null
    lateinit var status: String

    override fun getPayload(): S? = payload

    override fun getError(): GServerError? = null

    override fun getErrorId(): String? = null

    override fun getResultCode(): String = status
}

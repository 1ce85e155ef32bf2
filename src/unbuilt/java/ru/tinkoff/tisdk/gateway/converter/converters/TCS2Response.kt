package ru.tinkoff.tisdk.gateway.converter.converters

import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse
import ru.tinkoff.tisdk.carreference.gateway.common.model.GServerError

/**
 * Generic wrapper whose result code comes straight from the status field.
 */
internal class TCS2Response<S> : ServerResponse<S>() {

    override var payload: S? = null
    /**
     * Reading resultCode before Gson sets status throws UninitializedPropertyAccessException.
     */
    lateinit var status: String

    override val error: GServerError?
        get() = null

    override val errorId: String?
        get() = null

    override val resultCode: String
        get() = status
}

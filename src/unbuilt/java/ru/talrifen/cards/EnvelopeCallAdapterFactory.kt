package ru.talrifen.cards

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import ru.tinkoff.mcp.data.repository.api.portal.Envelope

class EnvelopeCallAdapterFactory : o12.a() {

    override fun a(
        type: Type?,
        annotations: Array<Annotation>?,
        retrofit: m22?
    ): o12<*, *>? {
        // The cast throws ClassCastException for a raw, non-parameterized return type, so this
        // factory must only see generic call types.
        val payloadType = q22.b(0, type as ParameterizedType)
        val rawType = q22.b(type)
        // Returning null lets the next registered adapter factory handle any other return type.
        return when (rawType) {
            EnvelopeCall::class.java -> EnvelopeCallAdapter<Any>(payloadType)
            PortalEnvelopeCall::class.java -> EnvelopeMapCallAdapter<Any>(payloadType)
            else -> null
        }
    }

    inner class EnvelopeCallAdapter<P>(
        val payloadType: Type
    ) : o12<P, Any> {

        override fun a(call: n12<P>): Any = EnvelopeCall(call)

        override fun a(): Type {
            // The body is parsed as Envelope<P>, then wrapped by EnvelopeCall.
            return jh1.getParameterized(Envelope::class.java, payloadType).type
        }
    }

    inner class EnvelopeMapCallAdapter<P>(
        val payloadType: Type
    ) : o12<P, Any> {

        override fun a(call: n12<P>): Any = PortalEnvelopeCall(call)

        override fun a(): Type {
            // Parses Envelope<Map<String, Envelope<P>>>: an outer envelope holding named inner
            // envelopes.
            val envelopeOfP = jh1.getParameterized(Envelope::class.java, payloadType).type
            val mapOfEnvelopeOfP = jh1.getParameterized(Map::class.java, String::class.java, envelopeOfP).type
            return jh1.getParameterized(Envelope::class.java, mapOfEnvelopeOfP).type
        }
    }
}

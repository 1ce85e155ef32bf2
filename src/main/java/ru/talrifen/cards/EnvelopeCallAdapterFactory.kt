/*
 * Retrofit call adapter factory for envelope-wrapped responses. A service method returning
 * EnvelopeCall<P> has its body parsed as Envelope<P> and its Call wrapped in EnvelopeCall. One
 * returning PortalEnvelopeCall<P> has its body parsed as Envelope<Map<String, Envelope<P>>> and
 * wrapped in PortalEnvelopeCall. Any other raw type gets null, so Retrofit asks its next factory.
 */
package ru.talrifen.cards

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import com.google.gson.reflect.TypeToken
import retrofit2.Retrofit
import retrofit2.Call
import retrofit2.CallAdapter

class EnvelopeCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        type: Type?,
        annotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): CallAdapter<*, *>? {
        // Takes the first type argument, for example Foo from EnvelopeCall<Foo>. The cast requires
        // the return type to be parameterized.
        val payloadType = getParameterUpperBound(0, type as ParameterizedType)
        val rawType = getRawType(type)
        return when (rawType) {
            EnvelopeCall::class.java -> EnvelopeCallAdapter<Any>(payloadType)
            PortalEnvelopeCall::class.java -> EnvelopeMapCallAdapter<Any>(payloadType)
            else -> null
        }
    }

    inner class EnvelopeCallAdapter<P>(
        val payloadType: Type
    ) : CallAdapter<Envelope<P>, Any> {

        /**
         * Only wraps the call; the request is not executed here.
         */
        override fun adapt(call: Call<Envelope<P>>): Any = EnvelopeCall(call)

        override fun responseType(): Type {
            // For a payloadType of Foo this gives Envelope<Foo>, which the converter deserializes.
            return TypeToken.getParameterized(Envelope::class.java, payloadType).type
        }
    }

    inner class EnvelopeMapCallAdapter<P>(
        val payloadType: Type
    ) : CallAdapter<Envelope<Map<String, Envelope<P>>>, Any> {

        override fun adapt(call: Call<Envelope<Map<String, Envelope<P>>>>): Any = PortalEnvelopeCall(call)

        override fun responseType(): Type {
            // Builds the type from the inside out: Envelope<Foo>, then Map<String, Envelope<Foo>>,
            // then an Envelope of that map.
            val envelopeOfP = TypeToken.getParameterized(Envelope::class.java, payloadType).type
            val mapOfEnvelopeOfP = TypeToken.getParameterized(Map::class.java, String::class.java, envelopeOfP).type
            return TypeToken.getParameterized(Envelope::class.java, mapOfEnvelopeOfP).type
        }
    }
}

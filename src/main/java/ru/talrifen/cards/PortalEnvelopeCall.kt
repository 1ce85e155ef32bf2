/*
 * Wraps a Retrofit call whose body maps string keys to envelopes of P.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import retrofit2.Call

class PortalEnvelopeCall<P>(val call: Call<Envelope<Map<String, Envelope<P>>>>)

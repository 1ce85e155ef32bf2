/*
 * Holds a Retrofit Call whose response body is an Envelope of P.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import retrofit2.Call

class EnvelopeCall<P>(val call: Call<Envelope<P>>)

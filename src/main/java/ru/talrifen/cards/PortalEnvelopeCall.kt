package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import retrofit2.Call as AdapterCall

/**
 * Wraps a call whose response is an envelope holding a map of keyed inner envelopes.
 */
internal class PortalEnvelopeCall<P>(internal val call: AdapterCall<Envelope<Map<String, Envelope<P>>>>)

package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import retrofit2.Call as AdapterCall

/**
 * Holds an adapter call whose result is wrapped in an Envelope.
 */
class EnvelopeCall<P>(val call: AdapterCall<Envelope<P>>)

package ru.tinkoff.tisdk.gateway.model.payload

/**
 * A region as the region-by-IP answer names it.
 */
class RegionPayload(val name: String)

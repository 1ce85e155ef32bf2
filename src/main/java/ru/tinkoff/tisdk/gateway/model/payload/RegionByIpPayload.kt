/*
 * Wraps a single RegionPayload under the region field.
 */
package ru.tinkoff.tisdk.gateway.model.payload

class RegionByIpPayload(val region: RegionPayload)

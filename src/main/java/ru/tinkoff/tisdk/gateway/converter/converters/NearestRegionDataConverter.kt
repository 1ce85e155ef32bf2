/*
 * Extracts a region name from a region-by-IP reply. parse reads the JSON as a TCS2Response holding
 * a RegionByIpPayload, and convertPayload returns payload.region.name, throwing if the payload is
 * null.
 */
package ru.tinkoff.tisdk.gateway.converter.converters

import com.google.gson.Gson
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse
import ru.tinkoff.tisdk.gateway.model.payload.RegionByIpPayload

internal class NearestRegionDataConverter : Converter<String, RegionByIpPayload>() {

    override fun parse(json: String): ServerResponse<RegionByIpPayload> {
        return Gson().fromJson(json, object : com.google.gson.reflect.TypeToken<TCS2Response<RegionByIpPayload>>() {}.type)
    }

    override fun convertPayload(response: ServerResponse<RegionByIpPayload>): String {
        return response.payload!!.region.name
    }
}

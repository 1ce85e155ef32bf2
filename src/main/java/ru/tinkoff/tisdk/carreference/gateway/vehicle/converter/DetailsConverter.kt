/*
 * Turns a vehicle-details server response into a VehicleDetails object. parse reads the JSON with
 * Gson into an InsuranceResponse, and convertPayload then takes the required fields out of its
 * payload.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload.DetailsPayload
import ru.tinkoff.tisdk.carreference.model.VehicleDetails

internal class DetailsConverter : Converter<VehicleDetails, DetailsPayload>() {
    override fun convertPayload(response: ServerResponse<DetailsPayload>): VehicleDetails? {
        // A missing payload or any missing required field gives null instead of an object. Only
        // RsaCode may be absent. Empty ids still pass here but make the VehicleDetails constructor
        // throw.
        val payload = response.payload ?: return null
        val groupId = payload.GroupId ?: return null
        val price = payload.Price ?: return null
        val minPrice = payload.MinPrice ?: return null
        val vehicleId = payload.Id ?: return null
        return VehicleDetails(groupId, price, minPrice, vehicleId, payload.RsaCode)
    }

    override fun parse(json: String): InsuranceResponse<DetailsPayload> {
        // The anonymous TypeToken subclass keeps the DetailsPayload type argument, which Gson
        // needs so the payload is built as that class rather than a map.
        val type: Type = object : TypeToken<InsuranceResponse<DetailsPayload>>() {}.type
        return Gson().fromJson(json, type)
    }
}

/*
 * Turns a DaData suggestion JSON reply into a list of Address objects. parse has Gson build a
 * DaDataResponse, whose payload is its suggestions list. convertPayload then maps each suggestion
 * to one Address, copying the display value and the detail fields.
 */
package ru.tinkoff.tisdk.gateway.converter.converters

import com.google.gson.Gson
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse

internal class DaDataConverter : Converter<List<Address>, List<DaDataSuggest>>() {

    /**
     * The Gson target type is the concrete DaDataResponse rather than the declared ServerResponse,
     * so Gson knows which class and fields to fill.
     */
    override fun parse(json: String): ServerResponse<List<DaDataSuggest>> {
        return Gson().fromJson(json, object : com.google.gson.reflect.TypeToken<DaDataResponse>() {}.type)
    }

    override fun convertPayload(response: ServerResponse<List<DaDataSuggest>>): List<Address> {
        // A null payload gives an empty list, and a suggestion without data still yields an
        // Address holding only its value.
        return response.payload
            ?.map { dataSugest ->
                Address(
                    address = dataSugest.value,
                    regionKladr = dataSugest.data?.region_kladr_id,
                    cityKladr = dataSugest.data?.city_kladr_id,
                    streetKladr = dataSugest.data?.street_kladr_id,
                    buildingKladr = dataSugest.data?.house_kladr_id,
                    city = dataSugest.data?.city,
                    postCode = dataSugest.data?.postal_code,
                    street = dataSugest.data?.street,
                    building = dataSugest.data?.house,
                    flat = dataSugest.data?.flat,
                    block = dataSugest.data?.block,
                    populatedCenter = dataSugest.data?.settlement,
                    populatedCenterKladr = dataSugest.data?.settlement_kladr_id
                )
            }.orEmpty()


    }
}

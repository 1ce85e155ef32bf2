/*
 * Finds cities by posting a query to the address endpoint and converting the reply with
 * DaDataConverter. The getRequestUrl override passes DaDataConfigurator.daDataUrl as the base URL,
 * so requests go to the configured address.
 */
package ru.tinkoff.tisdk.gateway

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.common.DaDataConfigurator
import ru.tinkoff.tisdk.gateway.converter.builders.DaDataParamsBuilder
import ru.tinkoff.tisdk.gateway.converter.converters.DaDataConverter

internal class DaDataGatewayImpl(okHttp: OkHttpClient): BaseGateway(okHttp), DaDataGateway {

    private companion object {
        const val DA_DATA_BASE_URL = "https://api.insurer.example/dadata/suggestions/api/4_1/rs/suggest/"
        const val ADDRESS_ENDPOINT = "address"
        const val BOUND_SETTLEMENT = "settlement"
        const val BOUND_CITY = "city"
    }

    override fun getRequestUrl(pathSegment: String, queryParams: Map<String, String?>?): HttpUrl {
        return getRequestUrl(pathSegment, queryParams, DaDataConfigurator.daDataUrl)
    }

    override fun queryCity(query: String): List<Address> {
        // The bounds go in constructor order: the from bound is city and the to bound is
        // settlement, which limits suggestions to that range of address levels.
        val paramsBuilder = DaDataParamsBuilder(query, BOUND_CITY, BOUND_SETTLEMENT)
        return requestPost(ADDRESS_ENDPOINT, paramsBuilder, DaDataConverter())
    }
}

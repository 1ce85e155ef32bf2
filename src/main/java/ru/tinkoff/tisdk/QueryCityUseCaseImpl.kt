/*
 * Detects the user's city with a fixed Moscow fallback, and searches cities by free text.
 */
package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.gateway.DaDataGateway

internal class QueryCityUseCaseImpl(
    private val apiGateway: ApiGateway,
    private val daDataGateway: DaDataGateway
) : QueryCityUseCase {

    private val defaultAddress = Address(
        address = "г Москва",
        regionKladr = "7700000000000",
        cityKladr = "7700000000000",
        city = "Москва"
    )

    /**
     * Any gateway exception or an empty lookup result yields defaultAddress, so this never fails.
     * The value from regionByIp is sent as the query text.
     */
    override fun detectUserCity(): Address = try {
        val userIp = apiGateway.regionByIp()
        daDataGateway.queryCity(userIp).firstOrNull() ?: defaultAddress
    } catch (e: Throwable) {
        defaultAddress
    }

    override fun queryCity(query: String): List<Address> = when {
        // An empty query skips the gateway call entirely.
        query.isEmpty() -> emptyList()
        else -> daDataGateway.queryCity(query).filter { it.isCityValid }
    }
}

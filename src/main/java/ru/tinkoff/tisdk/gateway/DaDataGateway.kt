/*
 * Declares a lookup that turns a text query into a list of matching addresses.
 */
package ru.tinkoff.tisdk.gateway

import ru.tinkoff.tisdk.address.Address

internal interface DaDataGateway {
    fun queryCity(query: String): List<Address>
}

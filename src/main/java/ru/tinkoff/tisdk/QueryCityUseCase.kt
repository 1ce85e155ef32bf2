/*
 * Finds the user's own city or addresses matching typed text, returned directly.
 */
package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.address.Address

interface QueryCityUseCase {
    fun detectUserCity(): Address
    fun queryCity(query: String): List<Address>
}

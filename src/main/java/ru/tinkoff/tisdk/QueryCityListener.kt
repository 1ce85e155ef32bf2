/*
 * Callbacks around a city lookup: start, matching addresses, or an error.
 */
package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.address.Address

interface QueryCityListener {
    fun onStart()
    fun onSuccess(suggests: List<Address>)
    fun onError(error: Throwable)
}

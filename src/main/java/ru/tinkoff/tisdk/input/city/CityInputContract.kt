/*
 * Extends the input contract for choosing a city: the presenter takes typed queries and chosen
 * addresses, and the view shows suggestions and the chosen city.
 */
package ru.tinkoff.tisdk.input.city

import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.input.InputContract

class CityInputContract {
    interface View : InputContract.View {
        fun updateCity(city: Address?)
        fun showSuggestions(suggests: List<Address>)
    }

    interface Presenter : InputContract.Presenter<View> {
        fun onQueryChanged(query: String)
        fun onCityChanged(city: Address?)
    }
}

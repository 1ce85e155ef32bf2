/*
 * Shows addresses as suggestion rows. An address with no text gets an empty title.
 */
package ru.tinkoff.tisdk.input.city

import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.input.SuggestAdapter

class AddressSuggestAdapter(onClickListener: (Address) -> Unit) : SuggestAdapter<Address>(onClickListener) {
    override fun getTitle(item: Address): String = item.address ?: ""
}

/*
 * Shows each VehicleProperty suggestion by its name; clicks go to the listener given to
 * SuggestAdapter.
 */
package ru.tinkoff.tisdk.input.vehicle

import ru.tinkoff.tisdk.carreference.model.VehicleProperty
import ru.tinkoff.tisdk.input.SuggestAdapter

class VehicleSuggestAdapter(onClickListener: (VehicleProperty) -> Unit) : SuggestAdapter<VehicleProperty>(onClickListener) {
    override fun getTitle(item: VehicleProperty): String {
        return item.name
    }
}

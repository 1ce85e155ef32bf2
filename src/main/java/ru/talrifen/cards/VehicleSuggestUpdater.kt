/*
 * Turns a list of found cars into suggestion tags, one car name per tag in list order, and then
 * notifies the field's listener, if one is set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.carreference.suggest.VehicleSuggestField
import ru.tinkoff.mcp.domain.document.modification.PropertyCar

/**
 * Передаёт найденные автомобили в поле подсказок
 */
class VehicleSuggestUpdater(
        private val suggestField: VehicleSuggestField,
        private val cars: List<PropertyCar>
) : Runnable {

    /**
     * The tags are set before the listener fires, so it sees the updated tags.
     */
    override fun run() {
        if (cars.isEmpty()) {
            suggestField.tagWatcher.setTags(emptyList())
        } else {
            suggestField.tagWatcher.setTags(
                    cars.map { car -> car.name }
            )
        }

        /* Передаем событие */
        suggestField.listener?.onStateChanged()
    }
}

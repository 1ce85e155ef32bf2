package ru.tinkoff.tisdk

import java.io.Serializable

import ru.tinkoff.tisdk.carreference.model.VehicleDetails
import ru.tinkoff.tisdk.carreference.model.VehicleProperties

/**
 * Автомобиль
 *
 * @property properties характеристики автомобиля (марка, модель и т.п.)
 * @property details данные для расчёта стоимости
 */
data class Vehicle(
    var properties: VehicleProperties,
    var details: VehicleDetails? = null
) : Serializable {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    val vehicleType = "Легковые автомобили"

    val vehicleTypeId = 2

    /**
     * Валидация объекта
     */
    fun isValid(): Boolean {
        // Missing details make the vehicle invalid even with complete properties.
        return properties.isValid() && details?.isValid() == true
    }
}

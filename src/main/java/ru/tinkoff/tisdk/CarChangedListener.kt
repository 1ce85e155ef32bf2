/*
 * Callback that receives a list of vehicle properties to show.
 */
package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.carreference.model.VehicleProperty

interface CarChangedListener {
    fun showProperties(propertyCarList: List<VehicleProperty>)
}

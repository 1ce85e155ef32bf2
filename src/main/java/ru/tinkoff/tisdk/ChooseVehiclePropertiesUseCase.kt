/*
 * Contract for picking vehicle properties step by step by selecting, filtering, switching or
 * removing them. The list to choose from is published as an RxJava Observable, and
 * getSelectedVehicle reads the result.
 */
package ru.tinkoff.tisdk

import io.reactivex.Observable
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.carreference.model.VehicleProperty

interface ChooseVehiclePropertiesUseCase {

    val currentListPropertiesToSelect: Observable<List<VehicleProperty>>

    fun start()
    fun init(properties: VehicleProperties?)

    var carChangedListener: CarChangedListener?

    fun selectProperty(selectedProperty: VehicleProperty)
    fun enterFilterForProperty(filterString: String)

    fun switchProperty(index: Int)
    fun removeLastProperty()

    fun getSelectedVehicle(): VehicleProperties
}

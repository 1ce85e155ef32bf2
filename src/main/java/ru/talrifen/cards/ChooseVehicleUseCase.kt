/*
 * Contract for choosing a vehicle step by step. It offers streams of search results and selected
 * properties, and synchronous getters and checks on the chosen vehicle and its name. It also
 * offers Rx operations to select, confirm, step back or jump to a step, pick a colour, search
 * properties and restore a State.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleColor
import ru.tinkoff.mcp.domain.document.modification.PropertyCar
import ru.tinkoff.mcp.domain.document.modification.Step

interface ChooseVehicleUseCase {

    val searchResults: Observable<List<PropertyCar>>

    val selectedProperties: Observable<List<PropertyCar>>

    fun currentState(): State

    fun selectVehicleName(name: String): Single<UiState>

    fun confirmVehicle(): Completable

    fun confirmVehicleName(): Completable

    fun clearInput(): Completable

    fun getChosenVehicle(): Vehicle

    fun getChosenVehicleName(): String?

    fun getCurrentVehicleSingle(): Single<Vehicle>

    fun isVehicleComplete(): Boolean

    fun hasNameChanged(): Boolean

    fun isVehicleNameValid(): Boolean

    fun stepBack(): Completable

    fun updateSelectedState(): Completable

    /**
     * The State parameter is nullable, so implementations must accept null.
     */
    fun restoreState(state: State?)

    /**
     * Both the vehicle and the name may be null.
     */
    fun initializeVehicle(vehicle: Vehicle?, name: String?): Completable

    fun selectColor(color: VehicleColor): Completable

    fun searchProperties(filterString: String): Single<List<PropertyCar>>

    fun selectProperty(selectedProperty: PropertyCar): Completable

    fun goToStep(step: Step): Completable

    fun setVehicle(vehicle: Vehicle): Completable
}

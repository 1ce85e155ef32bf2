/*
 * Rx mapping step returning, for the given vehicle, the presenter's SingleSource telling whether
 * the vehicle has an image name; it shows no progress itself.
 */
package ru.talrifen.cards

import io.reactivex.SingleSource
import io.reactivex.functions.Function
import ru.tinkoff.mcp.document.carreference.PickVehiclePresenter
import ru.tinkoff.mcp.domain.document.Vehicle

class ShowLoaderOnSuccess(private val handler: PickVehiclePresenter.NextClickHandler) : Function<Vehicle, SingleSource<Boolean>> {

    override fun apply(vehicle: Vehicle): SingleSource<Boolean> =
        handler.presenter.loadVehicleImageNameUseCase.hasImageName(vehicle)
}

/*
 * Single that emits exactly one of three vehicle-choice results.
 */
package ru.talrifen.cards

import io.reactivex.Single

interface AuthorizeChooseVehicleUseCase {

    fun chooseAuthorization(): Single<VehicleChooseResult>

    enum class VehicleChooseResult { Initial, Empty, Default }
}

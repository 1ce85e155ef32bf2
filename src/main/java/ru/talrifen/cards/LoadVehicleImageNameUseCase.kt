/*
 * Answers whether a vehicle has an image name as an RxJava Single, or returns the name directly as
 * a nullable String.
 */
package ru.talrifen.cards

import io.reactivex.Single
import ru.tinkoff.mcp.domain.document.Vehicle

interface LoadVehicleImageNameUseCase {

    fun hasImageName(vehicle: Vehicle): Single<Boolean>

    fun findImageName(vehicle: Vehicle): String?

    fun syncConfig()
}

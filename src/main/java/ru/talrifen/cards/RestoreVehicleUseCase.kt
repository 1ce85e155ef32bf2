/*
 * Restores a VehicleAsset remotely, remotely when needed, or locally; the remote calls take a
 * restoreOnlyModel flag.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

interface RestoreVehicleUseCase {

    fun restoreRemotely(vehicleAsset: VehicleAsset, restoreOnlyModel: Boolean)

    fun restoreRemotelyIfNeedBlocking(vehicleAsset: VehicleAsset, restoreOnlyModel: Boolean)

    fun restoreLocallyBlocking(vehicleAsset: VehicleAsset)
}

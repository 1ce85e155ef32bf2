/*
 * Turns off the attached-driver edit mode in the presenter's view state, then detaches the driver
 * from the vehicle asset.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.functions.Action

/**
 * Задача для отсоединения текущего авто от выбранного водителя.
 */
class DetachDriverTask(
        private val owner: AssetModificationMapper,
        private val asset: VehicleAsset
) : Action {

    override fun run() {
        owner.parent.presenter.viewState.setEditAttachedDriver(false)
        asset.detachDriver()
    }
}

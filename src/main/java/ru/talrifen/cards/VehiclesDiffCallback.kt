/*
 * DiffUtil callback comparing an old and a new list of vehicle icon info.
 */
package ru.talrifen.cards

import androidx.recyclerview.widget.DiffUtil

class VehiclesDiffCallback(
    private val oldVehicles: List<VehicleIconInfo>,
    private val newVehicles: List<VehicleIconInfo>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldVehicles.size

    override fun getNewListSize(): Int = newVehicles.size

    /**
     * Identity is the series number, so a vehicle whose other fields change is updated in place
     * rather than removed and re-added.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldVehicles[oldItemPosition].vehicleUi.seriesNumber == newVehicles[newItemPosition].vehicleUi.seriesNumber

    /**
     * Contents match only when vehicleUi and icon are both equal, so a new icon alone triggers a
     * rebind.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldVehicles[oldItemPosition].let { old ->
            newVehicles[newItemPosition].let { new -> old.vehicleUi == new.vehicleUi && old.icon == new.icon }
        }
}

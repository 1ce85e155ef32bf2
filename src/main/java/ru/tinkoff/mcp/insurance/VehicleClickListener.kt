/*
 * Forwards a click to onVehicleClicked with the vehicle at the holder's current adapter position;
 * the clicked view itself is unused.
 */
package ru.tinkoff.mcp.insurance

import android.view.View
import ru.talrifen.cards.InsuranceAdapter
import ru.tinkoff.mcp.list.SmartViewHolder

class VehicleClickListener(
    private val adapter: InsuranceAdapter,
    private val holder: SmartViewHolder
) : Function1<View, Unit> {
    override fun invoke(it: View): Unit =
        adapter.insuranceClickListener.onVehicleClicked(InsuranceAdapter.getVehicleAsset(adapter, holder.adapterPosition))
}

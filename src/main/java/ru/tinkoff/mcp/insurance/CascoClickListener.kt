/*
 * Turns any tap on the card into a CASCO selection for the vehicle at the holder's current adapter
 * position; which area was tapped is ignored.
 */
package ru.tinkoff.mcp.insurance

import ru.talrifen.cards.InsuranceAdapter
import ru.tinkoff.mcp.domain.document.insurance.InsurancePolicyType
import ru.tinkoff.mcp.list.SmartViewHolder

class CascoClickListener(
    private val adapter: InsuranceAdapter,
    private val holder: SmartViewHolder
) : Function1<InsurancePolicyView.ClickArea, Unit> {
    override fun invoke(it: InsurancePolicyView.ClickArea) {
        // The vehicle is looked up at click time, so it matches the row bound now.
        adapter.insuranceClickListener.onInsuranceTypeClicked(
            source = InsuranceAdapter.getVehicleAsset(adapter, holder.adapterPosition),
            insuranceType = InsurancePolicyType.CASCO
        )
    }
}

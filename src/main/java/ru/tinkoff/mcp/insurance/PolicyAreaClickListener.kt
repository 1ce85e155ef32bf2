/*
 * Routes a tap on the OSAGO policy card by the item's osagoUi state and the tapped area, passing
 * the vehicle at the holder's current position to the adapter's insurance listener.
 */
package ru.tinkoff.mcp.insurance

import ru.talrifen.cards.InsuranceAdapter
import ru.tinkoff.mcp.domain.document.insurance.InsurancePolicyType
import ru.tinkoff.mcp.list.SmartViewHolder

class PolicyAreaClickListener(
    private val adapter: InsuranceAdapter,
    private val holder: SmartViewHolder
) : Function1<InsurancePolicyView.ClickArea, Unit> {

    override fun invoke(clickArea: InsurancePolicyView.ClickArea) {
        val vehicle = InsuranceAdapter.getVehicleAsset(adapter, holder.adapterPosition)
        // The item and the vehicle are both read at click time from adapterPosition, so they refer
        // to the row bound now.
        val state = adapter.getItem(holder.adapterPosition).osagoUi
        when (state.state) {
            InsuranceState.INSURANCE_BOUGHT_PROLONG_REQUIRED -> {
                // In this state the whole card starts prolongation, while the button opens the
                // policy itself.
                when (clickArea) {
                    InsurancePolicyView.ClickArea.ALL_AREA -> {
                        // checkNotNull throws if a bought state carries no policy.
                        adapter.insuranceClickListener.onPolicyProlongClicked(vehicle, checkNotNull(state.policy))
                    }
                    InsurancePolicyView.ClickArea.BTN -> {
                        adapter.insuranceClickListener.onInsurancePolicyClicked(vehicle, checkNotNull(state.policy))
                    }
                }
            }
            // Any tapped area leads to prolongation here.
            InsuranceState.INSURANCE_BOUGHT -> {
                adapter.insuranceClickListener.onPolicyProlongClicked(vehicle, checkNotNull(state.policy))
            }
            InsuranceState.INSURANCE_NOT_BOUGHT_PRICE_AVAILABLE,
            InsuranceState.INSURANCE_NOT_BOUGHT_PRICE_NOT_AVAILABLE -> {
                adapter.insuranceClickListener.onInsuranceTypeClicked(vehicle, InsurancePolicyType.OSAGO)
            }
            else -> {}
        }
    }
}

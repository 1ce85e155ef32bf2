/*
 * Holds the vehicle asset and insurance policy whose details are shown, next to the
 * buy-data-collection and expiration use cases it exposes.
 */
package ru.tinkoff.mcp.domain.document.insurance

import io.reactivex.Scheduler
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.BuyInsuranceDataCollectionUseCase
import ru.talrifen.cards.InsurancePolicyDetailsUseCase
import ru.talrifen.cards.PolicyExpirationUseCase
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy

class InsurancePolicyDetailsUseCaseImpl(
    override val buyDataCollectionUseCase: BuyInsuranceDataCollectionUseCase,
    override val prolongationUseCase: PolicyExpirationUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), InsurancePolicyDetailsUseCase {

    override lateinit var asset: VehicleAsset
        private set

    override lateinit var policy2: InsurancePolicy
        private set

    /**
     * Both lateinit properties have private setters and are set only here, so reading either
     * before this call throws.
     */
    fun setAssetAndPolicy(asset: VehicleAsset, policy: InsurancePolicy) {
        this.asset = asset
        this.policy2 = policy
    }
}

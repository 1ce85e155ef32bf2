/*
 * Binds an InsurancePricesUpdater as a one-argument function: invoking it with an optional vehicle
 * asset hands that value to the updater's onAssetUpdated. The owner, name and signature overrides
 * supply the metadata that Kotlin reflection reports for this reference.
 */
package ru.tinkoff.mcp.domain.insurance

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import ru.talrifen.cards.InsurancePricesUpdater
import ru.talrifen.cards.Optional
import ru.tinkoff.mcp.domain.document.VehicleAsset

class InsuranceCalculationHandlerReference(
    insurancePricesUpdater: InsurancePricesUpdater
) : FunctionReference(1, insurancePricesUpdater), Function1<Optional<VehicleAsset>, Any?> {
    /**
     * The receiver is the updater passed to the constructor, so the cast always matches.
     */
    override fun invoke(optAsset: Optional<VehicleAsset>): Any? =
        (this.receiver as InsurancePricesUpdater).onAssetUpdated(optAsset)

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(InsurancePricesUpdater::class.java)

    override val name: String
        get() = "handleInsuranceCalculation"

    override fun getSignature(): String = "handleInsuranceCalculation(Lru/tinkoff/mcp/domain/common/Optional;)V"
}

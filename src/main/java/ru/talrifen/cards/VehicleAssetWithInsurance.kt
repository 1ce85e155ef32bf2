/*
 * Groups a vehicle asset with its bought OSAGO policy, if any, a flag for whether insurance prices
 * are loading, and nullable OSAGO and CASCO prices.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.tisdk.InsurancePolicy

data class VehicleAssetWithInsurance(
    val asset: VehicleAsset,
    val boughtOsago: InsurancePolicy?,
    val isInsurancesPriceLoading: Boolean,
    val osagoPrice: MoneyAmount?,
    val cascoPrice: MoneyAmount?
)

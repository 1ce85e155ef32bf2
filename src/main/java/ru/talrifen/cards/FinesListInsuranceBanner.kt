/*
 * A FinesListBanner that also carries a vehicle asset and an optional insurance policy. It passes
 * every display field unchanged to the base class and adds no behaviour beyond its string form.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy

class FinesListInsuranceBanner(
  id: String,
  title: String?,
  subtitle: String?,
  gradient: FinesListBanner.Gradient,
  rightImageResource: FinesListBanner.ImageResource,
  iconImageResource: FinesListBanner.ImageResource,
  val vehicleAsset: VehicleAsset,
  val insurancePolicy: InsurancePolicy?
) : FinesListBanner(
  id = id,
  title = title,
  subtitle = subtitle,
  gradient = gradient,
  rightImageResource = rightImageResource,
  iconImageResource = iconImageResource
) {
  /**
   * Prints vehicleAsset and then the base string. insurancePolicy is left out.
   */
  override fun toString(): String = "FinesListInsuranceBanner(vehicleAsset=$vehicleAsset}) ${super.toString()}"
}

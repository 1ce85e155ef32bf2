/*
 * Pairs a vehicle display model with its optional icon drawable.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable

class VehicleIconInfo(
  val vehicleUi: VehicleDisplayModel,
  val icon: Drawable?
)

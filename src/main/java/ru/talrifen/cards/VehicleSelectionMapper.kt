/*
 * Narrows Documents to the one vehicle whose persistentId matches the selected vehicleId.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.selection.SelectionMode
import io.reactivex.functions.Function

class VehicleSelectionMapper(
  val selectionMode: SelectionMode
) : Function<Documents, Documents> {

  override fun apply(documents: Documents): Documents {
    val vehicle = documents.vehicles.find {
      // selectionMode must be VehicleMode, or the cast throws.
      it.persistentId == (selectionMode as SelectionMode.VehicleMode).vehicleId
    }
    // checkNotNull throws IllegalStateException when no vehicle matches.
    return Documents(listOf(checkNotNull(vehicle)))
  }
}

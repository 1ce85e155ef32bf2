package ru.talrifen.cards

import ru.tinkoff.mcp.data.db.model.DbVehicleReference

/**
 * Mutable record with an id defaulting to 0 and all other fields nullable.
 */
class VehicleFineRecord {
  var id: Long = 0
  var name: String? =null
  var parentId: Long? =null
  var description: String? =null
  var vehicleReference: DbVehicleReference? =null
  }

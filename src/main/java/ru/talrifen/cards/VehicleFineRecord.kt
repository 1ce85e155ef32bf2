/*
 * Plain mutable record exposed as Java fields through @JvmField, where the id defaults to 0 and
 * every other field defaults to null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.db.model.DbVehicleReference

class VehicleFineRecord {
  @JvmField var id: Long = 0
  @JvmField var name: String? =null
  @JvmField var parentId: Long? =null
  @JvmField var description: String? =null
  @JvmField var vehicleReference: DbVehicleReference? =null
  }

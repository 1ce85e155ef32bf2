package ru.tinkoff.mcp.fine.selection

import java.io.Serializable

/** Selection modes for which fines can be paid. */
sealed class SelectionMode : Serializable {
    /** Pay for all fines. */
    object AllFinesMode : SelectionMode()
    /** Pay for fines of the given vehicle. */
    class VehicleMode(val vehicleId: Long) : SelectionMode()
    /** Pay for drivers' fines. */
    object DriversMode : SelectionMode()
}

/*
 * Combines a drivers list and a vehicles list into one Pair, unchanged.
 */
package ru.talrifen.mcp

internal object DriversAndVehiclesZipper : BiMapper<List<*>, List<*>, Pair<List<*>, List<*>>> {

    override fun apply(drivers: List<*>, vehicles: List<*>): Pair<List<*>, List<*>> =
        drivers to vehicles
}

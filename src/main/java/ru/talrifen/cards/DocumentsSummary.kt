/*
 * Groups the vehicles and driver licenses shown together, with their combined count.
 */
package ru.talrifen.cards

class DocumentsSummary(val vehicles: List<VehicleDisplayModel>, val drivers: List<DriverLicenseUi>) {
    /**
     * Computed once at construction, e.g. 2 drivers and 3 vehicles give 5.
     */
    val totalCount: Int = drivers.size + vehicles.size
}

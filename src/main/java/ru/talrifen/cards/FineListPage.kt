/*
 * Models one page of the fines list: the vehicles and driver licences it shows, a tag, a title and
 * a pay-all flag. Companion factories build single-vehicle, drivers-only and combined pages with
 * fixed tags, and derived flags classify a page by which lists are filled.
 */
package ru.talrifen.cards

class FineListPage(
        val vehicles: List<VehicleDisplayModel> = emptyList(),
        val drivers: List<DriverLicenseUi> = emptyList(),
        val tag: String,
        val payAllFinesEnabled: Boolean,
        val title: String
) {
    companion object factory {
        /**
         * Tag is "vehicle_" plus persistentId, so id 42 gives "vehicle_42".
         */
        fun forVehicle(vehicle: VehicleDisplayModel) = FineListPage(
                vehicles = listOf(vehicle),
                tag = "vehicle_" + vehicle.asset.persistentId,
                payAllFinesEnabled = true,
                title = vehicle.title
        )

        fun forDrivers(drivers: List<DriverLicenseUi>, title: String) = FineListPage(
                drivers = drivers,
                tag = "drivers",
                payAllFinesEnabled = true,
                title = title
        )

        /**
         * Tags the page "all" and maps paidFinesEnabled onto payAllFinesEnabled.
         */
        fun create(
                vehicles: List<VehicleDisplayModel>,
                drivers: List<DriverLicenseUi>,
                title: String,
                paidFinesEnabled: Boolean
        ) = FineListPage(vehicles, drivers, "all", paidFinesEnabled, title)
    }

    /**
     * Also true when both lists are empty, since neither other flag then holds.
     */
    val isMixed: Boolean
        get() = !hasSingleVehicle && !hasDriversOnly
    val hasDriversOnly: Boolean
        get() = vehicles.isEmpty() && drivers.isNotEmpty()

    val hasSingleVehicle: Boolean
        get() = vehicles.size == 1 && drivers.isEmpty()

    // payAllFinesEnabled не участвует в сравнении страниц
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FineListPage
        if (vehicles != other.vehicles) return false
        if (drivers != other.drivers) return false
        if (tag != other.tag) return false
        return title == other.title
    }

    override fun hashCode(): Int {
        // Hashes the same four fields equals compares, so equal pages hash equally.
        var result = vehicles.hashCode()
        result = 31 * result + drivers.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }
}

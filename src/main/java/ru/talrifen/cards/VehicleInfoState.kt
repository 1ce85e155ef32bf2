/*
 * Mutable holder for one vehicle record and its related lists; each list is empty until assigned.
 */
package ru.talrifen.cards

class VehicleInfoState {
    /**
     * Reading vehicle before it is assigned throws.
     */
    lateinit var vehicle: VehicleFineRecord
    var fines: List<DbDriverLicenseWithSubscription> = emptyList()
    var documents: List<FineSelectionState> = emptyList()
    var owners: List<ReminderHolder> = emptyList()
}

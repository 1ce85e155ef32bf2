/*
 * Turns a Documents bundle into a FineListPage, converting vehicles and drivers through
 * DocumentModelTransformer and taking titles from string resources via the context holder.
 * mapDocuments picks either a single-vehicle page or a drivers page, while mapAllDocuments builds
 * one page holding both lists.
 */
package ru.talrifen.cards

import ru.talrifen.cards.R.string as StringRes

class DocumentListMapper(
    private val documentModelTransformer: DocumentModelTransformer,
    private val resourceProvider: AppContextHolder
) {

    fun mapDocuments(documents: Documents): FineListPage {
        // One vehicle with no drivers gives a vehicle page; if any driver is present, a drivers
        // page is built and the vehicles are dropped.
        return if (documents.vehicles.count() == 1 && documents.drivers.isEmpty()) {
            FineListPage.forVehicle(documentModelTransformer.toVehicleModel(documents.vehicles.first()))
        } else if (documents.drivers.isNotEmpty()) {
            FineListPage.forDrivers(
                drivers = documents.drivers.map { license ->
                    documentModelTransformer.toDriverModel(license)
                },
                title = resourceProvider.context.getString(StringRes.vehicle_documents_drivers)
            )
        } else {
            // Reached with no drivers and zero or several vehicles, such as two vehicles and no
            // drivers.
            throw IllegalStateException("page data are illegal")
        }
    }

    /**
     * isExtended becomes paidFinesEnabled, and empty lists map to empty lists.
     */
    fun mapAllDocuments(documents: Documents, isExtended: Boolean): FineListPage {
        return FineListPage.create(
            vehicles = documents.vehicles.map { vehicle ->
                documentModelTransformer.toVehicleModel(vehicle)
            },
            drivers = documents.drivers.map { license ->
                documentModelTransformer.toDriverModel(license)
            },
            title = resourceProvider.context.getString(StringRes.vehicle_documents_all),
            paidFinesEnabled = isExtended
        )
    }
}

package ru.talrifen.cards

import ru.talrifen.cards.R.string as StringRes

class DocumentListMapper(
    private val documentModelTransformer: DocumentModelTransformer,
    private val resourceProvider: AppContextHolder
) {

    fun mapDocuments(documents: Documents): DocumentsPage {
        // Exactly one vehicle and no driver licenses gives a single-vehicle page.
        return if (documents.vehicleAssets.count() == 1 && documents.driverLicenses.isEmpty()) {
            DocumentsPage.forVehicle(documentModelTransformer.toVehicleModel(documents.vehicleAssets.first()))
        } else if (documents.driverLicenses.isNotEmpty()) {
            DocumentsPage.forDrivers(
                content = documents.driverLicenses.map { license ->
                    documentModelTransformer.toDriverModel(license)
                },
                groupName = resourceProvider.getContext().getString(StringRes.vehicle_documents_drivers)
            )
        } else {
            // Reached with no licenses and zero or several vehicles.
            throw IllegalStateException("page data are illegal")
        }
    }

    /**
     * Unlike mapDocuments, this accepts any counts, including both lists empty.
     */
    fun mapAllDocuments(documents: Documents, isExtended: Boolean): DocumentsPage {
        return DocumentsPage.forAll(
            cars = documents.vehicleAssets.map { vehicle ->
                documentModelTransformer.toVehicleModel(vehicle)
            },
            drivers = documents.driverLicenses.map { license ->
                documentModelTransformer.toDriverModel(license)
            },
            title = resourceProvider.getContext().getString(StringRes.vehicle_documents_all),
            isExtended = isExtended
        )
    }
}

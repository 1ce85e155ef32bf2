/*
 * Builds a widget row for a fine. The first vehicle whose license subscription id equals the
 * fine's and the first driver license with that id supply the row's name, with the vehicle
 * preferred. Offence, rounded price and status come from the fine UI mapper.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.widget.FineWidgetDataItem

/**
 * Builds the widget's row data of a fine from the fines list's row model and the fine's document.
 */
class FineWidgetMapper(
    private val fineModelTransformer: FineUiMapper,
    private val documentNameShaper: DefaultNameResolver,
    private val getCurrentTimeUseCase: StatefulView
) {

    fun map(fine: Fine, documents: Documents): FineWidgetDataItem {
        // With no matching document both stay null, and so does the row's name.
        val vehicle = documents.vehicles.firstOrNull { it.vehicleLicense.subscription?.persistentId == fine.subscriptionId }
        val driver = documents.drivers.firstOrNull { it.subscription?.persistentId == fine.subscriptionId }
        val ui = fineModelTransformer.toFineUi(fine, documents)
        return FineWidgetDataItem(
            vehicleName = vehicle?.let { documentNameShaper.resolveVehicleName(it) }
                ?: driver?.let { documentNameShaper.resolveDriverName(it) },
            shortOffence = ui.shortOffence,
            priceString = ui.roundedPriceText,
            status = ui.status.toString(),
            fine = fine,
            vehicleAsset = vehicle,
            driverLicense = driver,
            currentTime = (getCurrentTimeUseCase as ServerTimeProvider).currentTime
        )
    }
}

/*
 * Exposes a router of type ModificationDocumentHolder and one presenter for each vehicle and
 * document screen. These screens cover picking a car, bike or color, adding or editing a vehicle
 * asset, editing driver and vehicle licenses, and the insurance reminder. The interface declares
 * only read-only properties, so implementations decide whether each access returns a shared
 * instance or a new one.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.carreference.PickBikePresenter
import ru.tinkoff.mcp.document.carreference.PickVehiclePresenter
import ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorPresenter
import ru.tinkoff.mcp.document.creation.AddVehicleAssetPresenter
import ru.tinkoff.mcp.document.details.EditDriverLicensePresenter
import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import ru.tinkoff.mcp.document.details.EditVehicleLicensePresenter
import ru.tinkoff.mcp.document.insurance.InsuranceReminderPresenter

interface PresenterProvider {
    val router: ModificationDocumentHolder

    val pickVehiclePresenter: PickVehiclePresenter

    val pickBikePresenter: PickBikePresenter

    val editDriverLicensePresenter: EditDriverLicensePresenter

    val editVehicleLicensePresenter: EditVehicleLicensePresenter

    val addVehicleAssetPresenter: AddVehicleAssetPresenter

    val editVehicleAssetPresenter: EditVehicleAssetPresenter

    val insuranceReminderPresenter: InsuranceReminderPresenter

    val pickVehicleColorPresenter: PickVehicleColorPresenter

}

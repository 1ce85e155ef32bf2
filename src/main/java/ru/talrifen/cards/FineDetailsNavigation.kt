/*
 * Fine details open in two steps. First the fine and its documents are written into the shared
 * details use case, then the activities start, because the details intent carries no fine. The
 * router must be a FineDetailsUseCaseImpl, or the cast throws.
 */
package ru.talrifen.cards

import android.content.Context
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab

/**
 * Hands the fine to the details use case that the fine details screens share.
 */
fun openFineDetails(router: StatefulFineDetailsUseCase, fine: Fine, vehicleAsset: VehicleAsset?, driverLicense: DriverLicense?, isActSearchMode: Boolean) {
    (router as FineDetailsUseCaseImpl).updateFineDetails(fine, vehicleAsset, driverLicense, isActSearchMode)
}

/**
 * Opens the fine's details above the fines tab, so going back leads to the fines list.
 */
fun Context.openFineDetails(fineWithDoc: FineDocuments) {
    // isActSearchMode is always false on this path.
    openFineDetails(AppUtils.appComponent().getFineDetailsPresenterProvider().router, fineWithDoc.fine, fineWithDoc.vehicleAsset, fineWithDoc.driverLicense, false)
    startActivities(this, MainActivity.createIntent(this, Tab.FINES).prepareIntent(), FineDetailsActivity.newIntent(this))
}

/**
 * Alias for openFinesTab.
 */
fun Context.openFinesList() = openFinesTab()

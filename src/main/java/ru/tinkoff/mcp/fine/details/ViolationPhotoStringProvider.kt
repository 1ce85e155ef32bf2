/*
 * Supplies the photo-status messages for fine details from the given Context's string resources,
 * and keeps that Context for as long as the provider lives.
 */
package ru.tinkoff.mcp.fine.details

import android.content.Context

import ru.talrifen.cards.R

class ViolationPhotoStringProvider(context: Context) {

    /**
     * Each property reads its resource on first access through lazy and returns that same cached
     * string afterwards, so a later locale change is not reflected.
     */
    val wrongLicensePlate by lazy { context.getString(R.string.fine_details_photo_license_plate_correction_required) }
    val noPhotoForMadi by lazy { context.getString(R.string.fine_details_photo_will_not_be_loaded_by_madi) }
    val noPhotoForAmpp by lazy { context.getString(R.string.fine_details_photo_will_not_be_loaded_by_ampp) }
    val noPhotoForGibdd by lazy { context.getString(R.string.fine_details_no_gibdd_photo) }
    val noPhotoForOtherDepartment by lazy { context.getString(R.string.fine_details_photo_will_not_be_loaded_by_other_department) }
    val gibddUnavailableButWillBeLoadedLater by lazy { context.getString(R.string.fine_details_photo_will_be_loaded_later) }
    val gibddUnavailableTryLater by lazy { context.getString(R.string.fine_details_no_gibdd_photo) }
    val unknownError by lazy { context.getString(R.string.fine_details_photo_unknown_error) }

}

/*
 * Declares a vehicle-license input use case with four nullable listener slots set by the caller.
 * It adds getters and boolean checks over the entered plate and series number, two ways to check a
 * series number, and saving and restoring state. ConfirmationListener is the callback set that the
 * existingDocumentView slot takes.
 */
package ru.talrifen.cards

import io.reactivex.Single
import ru.talrifen.cards.ReminderContract.FlaggedValue
import ru.tinkoff.mcp.domain.common.State

interface InputVehicleLicenseUseCase {

    var inputView: InputVehicleListener?

    var addVehicleView: AddVehicleView?

    var existingDocumentView: ConfirmationListener?

    var editCallbacks: VehicleLicenseEditCallbacks?

    fun saveState(): State

    fun getLicensePlate(): String?

    fun getSeriesNumber(): String?

    fun isLicensePlateValid(): Boolean

    fun isDataChanged(): Boolean

    fun isFormValid(): Boolean

    fun isDocumentAlreadyExists(): Boolean

    fun isRegionalPlateComplete(): Boolean

    fun isRegionalPlateIncomplete(): Boolean

    fun isSeriesNumberComplete(): Boolean

    fun isSeriesNumberLengthValid(): Boolean

    fun isSeriesNumberValid(): Boolean

    /**
     * Returns Unit, while checkSeriesNumberSingle yields a FlaggedValue for the same input.
     */
    fun checkSeriesNumberAsync(seriesNumber: String)

    fun checkSeriesNumberSingle(seriesNumber: String): Single<FlaggedValue>

    fun onLicensePlateChanged(licensePlate: String)

    fun restoreState(state: State?)

    interface AddVehicleView

    interface ConfirmationListener {

        fun onConfirmed()

        fun onSeriesNumberValid()

        fun onSeriesNumberInvalid()
    }
}

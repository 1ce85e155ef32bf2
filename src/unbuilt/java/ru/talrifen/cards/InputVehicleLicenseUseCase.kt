package ru.talrifen.cards

import io.reactivex.Single
import ru.talrifen.cards.ReminderContract.FlaggedValue
import ru.tinkoff.mcp.domain.common.State

interface InputVehicleLicenseUseCase {

    fun saveState(): State

    fun getLicensePlate(): String?

    fun getSeriesNumber(): String?

    fun isLicensePlateValid(): Boolean

    fun isDataChanged(): Boolean

    fun isFormValid(): Boolean

    fun isDocumentAlreadyExists(): Boolean

    fun isRegionalPlateInvalid(): Boolean

    fun isRegionalPlateValid(): Boolean

    fun isSeriesNumberComplete(): Boolean

    fun checkSeriesNumberAsync(seriesNumber: String)

    fun checkSeriesNumberSingle(seriesNumber: String): Single<FlaggedValue>

    fun onLicensePlateChanged(licensePlate: String)

    fun restoreState(state: State?)
}

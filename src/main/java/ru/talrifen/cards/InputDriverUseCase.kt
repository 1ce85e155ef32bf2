/*
 * Driver licence input as reactive streams. initialize takes an optional starting licence, and
 * enterSeriesNumber and enterName push typed text as Completables. The observe and get methods
 * stream the licence, per-field bundles and a Status, and setState accepts null.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.document.DriverLicense

interface InputDriverUseCase {

    fun setState(state: State?)

    fun getState(): State

    fun getStateObservable(): Observable<Status>

    fun observeDriverLicense(): Observable<DriverLicense>

    /**
     * The initial licence is wrapped in Optional because RxJava 2 streams cannot emit null.
     */
    fun observeInitialLicenseOptional(): Observable<Optional<DriverLicense>>

    fun observeNameSeriesValid(): Observable<Boolean>

    fun observeInitialLicenseExists(): Observable<Boolean>

    fun initialize(license: DriverLicense?)

    fun enterSeriesNumber(seriesNumber: String): Completable

    fun enterName(lastName: String, firstName: String, patronymic: String): Completable

    fun getSeriesNumberStates(): Observable<SeriesValidator.SeriesBundle>

    fun observeSeriesChanged(): Observable<Boolean>

    fun getNameStates(): Observable<NameContracts.NameBundle>
    /**
     * The pair of flags emitted by getStateObservable: whether the input was edited and whether it
     * is valid.
     */
    data class Status(val isEdited: Boolean, val isValid: Boolean)
}

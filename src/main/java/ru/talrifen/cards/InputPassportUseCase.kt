/*
 * Passport series and issue date input. The setters take raw strings and return Completables, and
 * passportValidation streams PassportBundle results. initialize accepts null initial values along
 * with the PassportMarker that supplies the birth date.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import ru.talrifen.cards.PassportVerification.PassportBundle
import ru.talrifen.cards.PassportVerification.PassportMarker
import ru.tinkoff.mcp.domain.common.State

interface InputPassportUseCase {

    fun getState(): State

    fun setState(state: State?)

    fun setSeries(series: String): Completable

    fun setIssueDate(issueDateString: String): Completable

    val passportValidation: Observable<PassportBundle>

    fun notifyBirthDateChanged(): Completable

    fun initialize(initialSeries: String?, initialIssueDate: String?, birthDateProvider: PassportMarker)
}

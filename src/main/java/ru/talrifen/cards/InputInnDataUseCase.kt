/*
 * INN data input. The birth date, full name, issue date and series number arrive as raw strings
 * through Completable setters, and observeBirthDateValidation streams the birth date with its
 * Validation. State moves through StatefulComponent.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.common.State

interface InputInnDataUseCase : StatefulComponent {

    override fun getState(): State

    override fun setState(state: State?)

    fun observeBirthDateValidation(): Observable<BirthDateBundle>

    fun setBirthDate(birthDateString: String): Completable

    fun setFullName(fullName: String): Completable

    fun setIssueDate(issueDateString: String): Completable

    fun setSeriesNumber(seriesNumber: String): Completable
    /**
     * Pairs the birth date, which may be null, with the Validation result for it.
     */
    data class BirthDateBundle(val birthDate: Date?, val validation: Validation)

    data class FullNameBundle(val fullName: String?, val validation: Validation)
}

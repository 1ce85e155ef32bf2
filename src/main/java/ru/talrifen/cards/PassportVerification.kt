/*
 * Groups passport types under a stateful component. A bundle pairs a Passport with its validation
 * result. PassportMarker exposes birth date validation as an Observable.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.tisdk.subject.Passport

interface PassportVerification : StatefulComponent {

    interface PassportMarker {

        fun observeBirthDateValidation(): Observable<InputInnDataUseCase.BirthDateBundle>
    }

    data class PassportBundle(
            val passport: Passport,
            val validation: PassportValidation
    )

    data class PassportValidation(val isNumberAndSeriesValid: Validation,
                                  val isIssueDateValid: Validation) {

        fun combine(): Validation {
            // Valid only when both the number-and-series check and the issue date check pass; for
            // example, valid plus invalid gives invalid.
            return Validation.fromBoolean(isNumberAndSeriesValid.asBoolean() && isIssueDateValid.asBoolean())
        }
    }
}

/*
 * Declares a stateful component that takes a series number asynchronously, exposes whether input
 * is editable, and saves or restores its state; SeriesBundle pairs a number with one of four
 * validation kinds.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import ru.tinkoff.mcp.domain.common.State

interface SeriesValidator : StatefulComponent {

    val observeEditable: Observable<Boolean>

    fun restoreState(state: State?)

    fun saveState(): State

    fun enterSeriesNumberAsync(seriesNumber: String): Completable

    data class SeriesBundle(
        val number: String?,
        val validation: ValidationType
    )

    sealed class ValidationType {
        /**
         * Prints the object's simple class name, such as RequiredValidation.
         */
        override fun toString(): String {
            return javaClass.simpleName
        }

        object RequiredValidation : ValidationType()

        object OptionalValidation : ValidationType()

        object LengthValidation : ValidationType()

        object DigitsValidation : ValidationType()
    }
}

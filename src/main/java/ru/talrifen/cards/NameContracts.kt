/*
 * Declares a name-entry contract: state is restored from and saved to a State, and a name is saved
 * as a Completable.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.document.Name

interface NameContracts {

    fun restoreState(state: State?)

    fun saveState(): State

    /**
     * Takes the last name first, while NameValidation lists the first name first.
     */
    fun saveName(lastName: String, firstName: String, patronymic: String): Completable
    data class NameBundle(val entered: Name?, val validationBundle: NameValidation)

    data class NameValidation(val firstName: Validation, val lastName: Validation, val patronymic: Validation)
}

/*
 * Rx mapping step that casts its input to a list, keeps the unpaid fines through the use case and
 * builds its state for filter.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.widget.UnpaidFinesUseCaseImpl
import io.reactivex.functions.Function

internal class UnpaidFinesMapper<T, R >(
    val useCase: UnpaidFinesUseCaseImpl,
    val filter: Documents) : Function<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(fines: T): R =
        useCase.buildState(filter, useCase.filterUnpaid(fines as List<Nothing>)) as R
}

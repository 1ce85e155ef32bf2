/*
 * Emits true only when the presenter judges the validation invalid and the paired flag asks for
 * correction. If either one is false, the result is false.
 */
package ru.talrifen.cards

import kotlin.Pair

import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Function

class CorrectionRequiredMapper(private val presenter: FioPayPresenter) : Function<Pair<Validation, Boolean>, Boolean> {
    override fun apply(validationPair: Pair<Validation, Boolean>): Boolean {
        val (validation, isCorrectionRequired) = validationPair
        return presenter.isInvalid(validation) && isCorrectionRequired
    }
}

/*
 * Rx Function that maps each Validation to the presenter's isInvalid result, so true means
 * invalid.
 */
package ru.talrifen.cards

import io.reactivex.functions.Function
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.payment.FioPayPresenter

class FioPayValidationMapper(val index: Int, val presenter: FioPayPresenter) : Function<Validation, Boolean> {

    override fun apply(validation: Validation): Boolean = presenter.isInvalid(validation)
}

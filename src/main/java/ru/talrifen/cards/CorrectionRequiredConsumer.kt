/*
 * RxJava consumer that takes a pair of a Validation and a nullable Boolean, and shows the
 * presenter's progress indicator only when validation is Invalid and correction is required.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class CorrectionRequiredConsumer<T>(
    val presenter: PayPresenter
) : Consumer<T> {

    override fun accept(t: T) {
        val pair = t as Pair<*, *>
        val validation = pair.first as Validation
        // A null here throws only when validation is Invalid, because && skips the !! otherwise.
        val correctionRequired = pair.second as Boolean?
        presenter.viewState.setProgressVisible(validation == Validation.Invalid && correctionRequired!!)
    }
}

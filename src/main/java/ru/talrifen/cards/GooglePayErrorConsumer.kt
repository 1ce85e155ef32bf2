/*
 * Reports each received error through the presenter's errorReporter, wrapped in an
 * IllegalStateException that names the Google Pay availability check.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class GooglePayErrorConsumer<T>(private val presenter: BasePayPresenter<*>) : Consumer<T> {

    override fun accept(t: T) {
        presenter.errorReporter.report(IllegalStateException("Error check google pay available", t as Throwable))
    }
}

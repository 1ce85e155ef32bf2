/*
 * RxJava error consumer that logs a failed commission lookup, tagged with the presenter's class
 * name.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class CommissionErrorConsumer<T>(val presenter: BasePayPresenter<*>) : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
        Logger.error(
            presenter.javaClass.getName(),
            "Failed to obtain commission",
            throwable
        )
    }
}

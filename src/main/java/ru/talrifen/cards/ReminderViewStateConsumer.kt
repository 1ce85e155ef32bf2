/*
 * RxJava Consumer that casts each accepted value to Disposable, failing if it is not one, and then
 * tells the presenter's view state to show progress.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.insurance.InsuranceReminderPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ReminderViewStateConsumer<T> constructor(
    private val presenter: InsuranceReminderPresenter
) : Consumer<T> {
    override fun accept(disposable: T) {
        (disposable as Disposable)
        presenter.viewState.showProgress()
    }
}

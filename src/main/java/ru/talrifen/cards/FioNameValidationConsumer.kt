/*
 * Takes a triple of invalid flags for last name, first name and patronymic. For each flag, it
 * shows the error on the presenter's view and then emits the flag on the matching presenter
 * stream.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Consumer

class FioNameValidationConsumer(val presenter: FioPayPresenter) : Consumer<Any> {
    override fun accept(s: Any) {
        // The input must be a Triple of three Booleans, or the casts throw ClassCastException.
        val (isLastNameInvalid, isFirstNameInvalid, isPatronymicInvalid) = s as Triple<*, *, *>
        presenter.viewState.setLastNameError(isLastNameInvalid as Boolean)
        presenter.lastNameInvalid.onNext(isLastNameInvalid)
        presenter.viewState.setFirstNameError(isFirstNameInvalid as Boolean)
        presenter.firstNameInvalid.onNext(isFirstNameInvalid)
        presenter.viewState.setPatronymicError(isPatronymicInvalid as Boolean)
        presenter.patronymicInvalid.onNext(isPatronymicInvalid)
    }
}

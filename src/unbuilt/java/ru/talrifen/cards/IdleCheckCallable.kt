/*
 * Callable returning true, boxed as Any?, only when the presenter's interactor can confirm neither
 * phone nor email.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

class IdleCheckCallable<V>(val presenter: ChannelsPresenter) : Callable<Any?> {

    override fun call(): Any? {
        return !(presenter.personalInfoUseCase as PersonalInfoInteractor).canConfirmPhone() &&
            !(presenter.personalInfoUseCase as PersonalInfoInteractor).canConfirmEmail()
    }
}

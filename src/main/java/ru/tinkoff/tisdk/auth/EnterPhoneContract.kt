/*
 * Pairs the phone-entry screen and its presenter: the view reports typed text and Next clicks, and
 * the presenter answers with navigation, a prefilled phone and error state.
 */
package ru.tinkoff.tisdk.auth

import ru.tinkoff.tisdk.common.ui.mvp.MvpPresenter
import ru.tinkoff.tisdk.common.ui.mvp.MvpView

object EnterPhoneContract {

    interface Presenter : MvpPresenter<View> {

        fun enterPhone(phone: String)

        fun onNextClick()

    }

    interface View : MvpView {

        fun openConfirmationScreen()

        fun showPhone(phone: String?)

        fun showPhoneError(show: Boolean)

    }

}

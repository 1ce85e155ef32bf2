/*
 * Pairs the view and presenter of the SMS authorisation screen: the presenter tells the view what
 * to show and reads the typed code, while the view forwards send and submit requests.
 */
package ru.tinkoff.tisdk.auth

import ru.tinkoff.tisdk.common.ui.mvp.MvpPresenter
import ru.tinkoff.tisdk.common.ui.mvp.MvpView

class Contract {

    interface View : MvpView {
        fun setPhoneNumber(phoneNumber: String)

        fun showCountdownText(secondsRemaining: Long)

        fun showResendText()

        fun disableResend()

        fun enableResend()

        val code: String

        fun showWrongCodeError()

        fun showAttemptsExceededError()

        fun close(success: Boolean)
    }

    interface Presenter : MvpPresenter<View> {

        fun sendCode()

        /**
         * Submits whatever the view's code currently holds.
         */
        fun setCode()
    }
}

/*
 * Declares the calls between an input screen and its presenter: the presenter handles Next, and
 * the view shows an error or closes.
 */
package ru.tinkoff.tisdk.input

import ru.tinkoff.tisdk.common.ui.mvp.MvpPresenter
import ru.tinkoff.tisdk.common.ui.mvp.MvpView

class InputContract {
    interface View : MvpView {
        fun setShowInputError(show: Boolean)
        fun closeWithSuccess()
    }

    interface Presenter<V : View> : MvpPresenter<V> {
        fun onNextClick()
    }
}

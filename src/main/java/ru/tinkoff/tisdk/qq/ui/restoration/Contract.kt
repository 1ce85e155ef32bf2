/*
 * Pairs the restoration screen's view and presenter: the presenter receives the dialog's restore
 * or cancel choice, and the view shows that dialog or opens the next screen.
 */
package ru.tinkoff.tisdk.qq.ui.restoration

import ru.tinkoff.tisdk.common.ui.mvp.MvpPresenter
import ru.tinkoff.tisdk.common.ui.mvp.MvpView

class Contract {
    interface RestorationView : MvpView {
        fun showRestorationDialog()
        fun showEnterVehicleScreen()
        fun showLastSavedScreen(showFullQuote: Boolean, showFullQuoteResult: Boolean)
    }

    interface RestorationPresenter : MvpPresenter<RestorationView> {
        fun onRestoreClick()
        fun onCancelRestoreClick()
    }
}

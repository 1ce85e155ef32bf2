/*
 * Defines the two sides of the quick-quote screen: the callbacks the presenter gets for user
 * actions, and the display and navigation commands the view carries out. The activity and the
 * presenter talk only through these interfaces.
 */
package ru.tinkoff.tisdk.qq.ui

import ru.tinkoff.tisdk.common.ui.mvp.MvpPresenter
import ru.tinkoff.tisdk.common.ui.mvp.MvpView

class QuickQuoteContract {

    interface Presenter : MvpPresenter<QuickQuoteContract.View> {

        fun onNextClick()

        fun onPrepareDocsNextClick()

        fun onInsuranceNotNeededClick()

        fun onVehicleClick()

        fun onCityClick()

        /**
         * Called after a successful edit returns and when the buying process is restored. It
         * redraws the data and reruns the quote.
         */
        fun onDataChanged()
    }

    interface View : MvpView {

        fun showVehicleDescription(description: String?)

        fun showCityDescription(description: String?)

        fun showQuote(quote: String?)

        fun showVehicleEditor()

        fun showCityEditor()

        fun showFullQuoteScreen()

        fun showPrepareDocsScreen()

        fun showDataLockedError()

        fun close()
    }
}

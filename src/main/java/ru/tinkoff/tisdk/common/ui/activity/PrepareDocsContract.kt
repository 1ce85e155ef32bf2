/*
 * Declares the single view call the presenter uses to show or hide the diagnostic card. The
 * presenter interface adds nothing.
 */
package ru.tinkoff.tisdk.common.ui.activity

import ru.tinkoff.tisdk.common.ui.mvp.MvpPresenter
import ru.tinkoff.tisdk.common.ui.mvp.MvpView

class PrepareDocsContract {
    interface View : MvpView {

        fun setVisibleDiagnosticCard(visible: Boolean)
    }

    interface Presenter : MvpPresenter<View> {
    }
}

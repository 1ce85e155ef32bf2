/*
 * Pairs the view and presenter types for the deal result screen. Neither adds any methods.
 */
package ru.tinkoff.tisdk.common.ui.activity

import ru.tinkoff.tisdk.common.ui.mvp.MvpPresenter
import ru.tinkoff.tisdk.common.ui.mvp.MvpView

class DealResultContract {
    interface View : MvpView
    interface Presenter : MvpPresenter<View>
}

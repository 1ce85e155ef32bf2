package ru.talrifen.cards

import moxy.MvpView

interface FinesView3 : MvpView {

    fun setProgressVisible(visible: Boolean)

    fun showItems(items: List<BaseListItem>)

    fun showProgress()

    fun hideProgress()

    fun showMessage(title: String?, message: String?)

    fun close2()

    fun showError5()

    fun showRetry()

    fun showEmpty()
}

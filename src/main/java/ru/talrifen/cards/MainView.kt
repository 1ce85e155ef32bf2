package ru.talrifen.cards

import moxy.MvpView

interface MainView : MvpView {

    fun hideDocsBadge()

    fun hideFineBadge()

    fun showInsuranceBadge()

    fun showError(title: String?, msg: String?)

    fun hideInsuranceBadge()

    fun dismissLoaderDialog()

    fun showLoaderDialog()

    fun openReAuthByEmailScreen()

    fun showNetworkError()

    fun showFineBadge(cnt: Int)

    fun showRateAppScreen()

    fun openReAuthBySmsScreen()

    fun showDocsBadge(cnt: Int)
}

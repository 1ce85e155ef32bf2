package ru.talrifen.cards

import moxy.MvpView

interface LoopConfirmationView : MvpView {

    fun setLicensePlateText(text: String?)

    fun setVisibilityLicensePlateError(visible: Boolean)

    fun closeWithResult(success: Boolean)

    fun dismissLoaderDialog()

    fun showLoaderDialog()

    fun openReAuthByEmailScreen()

    fun showNetworkError()

    fun showError(title: String?, message: String?)

    fun openReAuthBySmsScreen()
}

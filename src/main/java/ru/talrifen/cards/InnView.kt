/*
 * The Moxy view contract for the INN screen. It covers the loader dialog, errors, re-authorisation
 * screens and the INN value, and both the value and the error texts may be null.
 */
package ru.talrifen.cards

import moxy.MvpView

interface InnView : MvpView {

    fun openInnCompleteScreen()

    fun setInnValue(inn: String?)

    fun showError(title: String?, message: String?)

    fun dismissLoaderDialog()

    fun showLoaderDialog()

    fun openReAuthByEmailScreen()

    fun showNetworkError()

    fun setInnErrorVisible(visible: Boolean)

    fun openReAuthBySmsScreen()
}

/*
 * Gives Moxy a new EditDriverLicenseViewState that stores view commands.
 */
package ru.tinkoff.mcp.document.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.EditDriverLicenseViewState

open class `EditDriverLicensePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EditDriverLicenseViewState()
}

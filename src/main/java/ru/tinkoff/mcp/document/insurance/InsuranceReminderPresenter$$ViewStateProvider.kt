/*
 * Supplies the presenter's view state, returning a new InsuranceReminderView$$State on each
 * getViewState call.
 */
package ru.tinkoff.mcp.document.insurance

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.`InsuranceReminderView$$State`

class `InsuranceReminderPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `InsuranceReminderView$$State`()
    }
}

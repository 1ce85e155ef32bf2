/*
 * Declares this screen's view commands on top of AuthorizationView's. EditVehicleLicenseViewState
 * records each of them with AddToEndSingleStrategy, so showDone and hideDialog also replay on
 * every attach.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every command replaces its previous one in the view state, so only the latest of each is
 * replayed.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface EditVehicleLicenseView : AuthorizationView {
    
    fun setLoading(loading: Boolean)
    fun showPhone(phone: String)
    fun showEmail(email: String)
    fun showName(name: String)
    fun setButtonEnabled(enabled: Boolean)
    fun showDone()
    fun hideDialog()
    fun setVisible(visible: Boolean)
    fun setSaveEnabled(enabled: Boolean)
}

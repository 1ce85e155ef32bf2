/*
 * Declares the operations for switching the authorize channel: attach a view, set the login type,
 * enter a login and both confirmations, start the switch, and save or restore state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.security.LoginType

interface SwitchAuthorizeChannelUseCase : StatefulComponent {

    fun attachView(view: SwitchAuthorizeChannelView?)

    fun setLoginType(loginType: LoginType)

    fun restoreState(state: State?)

    override fun getState(): State

    fun enterLogin(login: String)

    fun enterUserConfirmation(confirmed: Boolean)

    fun enterServerConfirmation(confirmationValue: String)

    fun startSwitch()

    fun isLoginValid(): Boolean
}

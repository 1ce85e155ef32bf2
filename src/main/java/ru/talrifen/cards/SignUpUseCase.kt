/*
 * Sign-up state holder: a readable and writable login with its type, a nullable State, and confirm
 * taking a confirmation with a value.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.security.LoginType

interface SignUpUseCase {

    var login: String

    var loginType: LoginType

    fun getState(): State?

    fun setState(state: State?)

    fun confirm(confirmation: Confirmation, value: String)
}

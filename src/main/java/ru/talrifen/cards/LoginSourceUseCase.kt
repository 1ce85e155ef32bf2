/*
 * Contract giving the stored unconfirmed or confirmed login for a login type, each as a Maybe that
 * may complete empty.
 */
package ru.talrifen.cards

import io.reactivex.Maybe
import ru.tinkoff.mcp.domain.security.LoginType

interface LoginSourceUseCase {

    fun getUnconfirmedLogin(loginType: LoginType): Maybe<String>

    fun getConfirmedLogin(loginType: LoginType): Maybe<String>
}

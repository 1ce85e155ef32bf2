package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import java.util.concurrent.Callable

/**
 * Задача для переключения канала авторизации.
 */
class SwitchAuthorizeChannelTask(private val useCase: SwitchAuthorizeChannelUseCaseImpl) : Callable<Boolean> {

    override fun call(): Boolean {
        // Throws ClassCastException when authorizedUseCase is not a SessionManager.
        return (useCase.securityUseCase as SessionManager).isAuthorized(false)
    }

}

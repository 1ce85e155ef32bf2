/*
 * Notifies the use case's callback of success on each emission, ignoring the emitted value, and
 * does nothing without a callback.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import io.reactivex.functions.Consumer

internal class AuthorizeChannelConsumer(private val useCase: SwitchAuthorizeChannelUseCaseImpl) :
    Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (useCase.callback != null) {
            useCase.callback?.onSuccess()
        }
    }
}

/*
 * Rx Consumer that triggers the use case's callback once the switch result arrives.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl

/**
 * Consumer<Boolean> — вызывает callback.onSuccess(), когда канал авторизации переключается.
 */
class SwitchAuthorizeChannelConsumer<T>(
    val useCase: SwitchAuthorizeChannelUseCaseImpl
) : Consumer<Boolean> {

    /**
     * The Boolean is ignored, so onSuccess runs for false as well; a null callback does nothing.
     */
    override fun accept(success: Boolean) {
        useCase.callback?.let {
            it.onSuccess()
        }
    }
}

/*
 * Reports each value it receives to Logger.logError as a Throwable, tagged with the use case's
 * class name and a fixed message about the authorized state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import io.reactivex.functions.Consumer

class AuthorizedStateConsumer<T>(val useCase: SwitchAuthorizeChannelUseCaseImpl) :
    Consumer<T> {

    override fun accept(throwable: T) {
        Logger.logError(
            useCase::class.java.name,
            "Failed to obtain authorized state",
            throwable as Throwable
        )
    }
}

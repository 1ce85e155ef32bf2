/*
 * Handles a failure to obtain personal info state by logging it under the use case's class name;
 * nothing is rethrown.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import io.reactivex.functions.Consumer

class PersonalInfoErrorHandler<T>(private val useCase: SwitchAuthorizeChannelUseCaseImpl) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.error(useCase.javaClass.name, "Failed to obtain personal info state", throwable)
    }
}

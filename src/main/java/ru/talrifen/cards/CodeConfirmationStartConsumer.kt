/*
 * Rx consumer that ignores the emitted item and calls onStart on the use case's login callback
 * when one is set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.code.BaseCodeConfirmationUseCaseImpl
import io.reactivex.functions.Consumer

class CodeConfirmationStartConsumer<T>(private val useCase: BaseCodeConfirmationUseCaseImpl) : Consumer<T> {

    override fun accept(t: T) {
        useCase.loginCallback?.onStart()
    }
}

/*
 * Maps a card validation result to an attach outcome: invalid input gives Error, a failed
 * authorization check gives AuthRequired, and otherwise the first requisites emitted by the
 * input-card use case are turned into a result by AddCardAction.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.AddCardFacadeImpl
import ru.tinkoff.mcp.domain.common.Validation
import io.reactivex.Single
import io.reactivex.functions.Function

class CardValidationMapper(val addCardFacade: AddCardFacadeImpl) : Function<Validation, Single<AttachCardResult>> {
    override fun apply(validation: Validation): Single<AttachCardResult> {
        return when {
            validation is Validation.Invalid -> Single.just(AttachCardResult.Error)
            !addCardFacade.securityUseCase.isAuthorized(false) -> Single.just(AttachCardResult.AuthRequired)
            else -> (addCardFacade.inputCardUseCase as InputCardUseCase).observeRequisites()
                .firstOrError()
                .map(AddCardAction(this))
        }
    }
}

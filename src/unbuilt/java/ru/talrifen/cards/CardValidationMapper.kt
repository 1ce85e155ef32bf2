package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.AddCardFacadeImpl
import ru.tinkoff.mcp.domain.common.Validation
import io.reactivex.Single
import io.reactivex.functions.Function as Mapper

class CardValidationMapper<T, R>(private val addCardFacade: AddCardFacadeImpl) : Mapper<Validation, Single<Option>> {
    override fun apply(validation: Validation): Single<Option> {
        return when {
            // Invalid input is answered before authorization is checked.
            validation is Validation.Invalid -> Single.just(Option.Fourth)
            // Authorization is checked only for valid input; requisites are observed only when
            // authorized.
            !addCardFacade.securityUseCase.isAuthorized(false) -> Single.just(Option.First)
            else -> addCardFacade.inputCardUseCase.observeRequisites()
                .publishState()
                .map(AddCardAction(this))
        }
    }
}

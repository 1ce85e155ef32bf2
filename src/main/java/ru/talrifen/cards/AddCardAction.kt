/*
 * Adds the card by blocking on addCard and returns Attached; a null number, expiry or code,
 * another use-case type, or a failed call throws instead.
 */
package ru.talrifen.cards

import io.reactivex.functions.Function
import ru.tinkoff.mcp.domain.card.CardRequisites

class AddCardAction(private val mapper: CardValidationMapper) : Function<CardRequisites, AttachCardResult> {

    override fun apply(requisites: CardRequisites): AttachCardResult {
        (mapper.addCardFacade.cardsUseCase as CardsUseCaseImpl)
            .addCard(requisites.number!!, requisites.expirationDate!!, requisites.securityCode!!)
            .blockingGet()
        return AttachCardResult.Attached
    }
}

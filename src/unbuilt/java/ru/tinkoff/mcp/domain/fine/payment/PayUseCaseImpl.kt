package ru.tinkoff.mcp.domain.fine.payment

import java.math.BigDecimal
import io.reactivex.functions.Action
import io.reactivex.functions.Function3 as Combiner3
import io.reactivex.Completable
import ru.talrifen.cards.Logger
import io.reactivex.functions.Function as Mapper
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class PayUseCaseImpl {

    // Finishes card loading and refreshes the selected card and its validation.
    private val cardLoadedAction = Action {
        // The loading flag is cleared before the card is published and validated again.
        cardLoadingSubject.onNext(false)
        publishCard2()
        updateCardValidation()
    }

    private val triggerAction = Action {
        // A new Any() is emitted on each call, so every trigger is a separate value.
        triggerSubject.onNext(Any())
    }

    private val transformPaymentErrorHandler = { throwable: Throwable ->
        Logger.log(javaClass.simpleName, "Unable to get card brand info.", throwable)
    }

    private val syncResultErrorHandler = { throwable: Throwable ->
        Logger.log(javaClass.name, "Unable to update fines before payment", throwable)
    }

    private val fineUinSelector = { fine: Fine -> fine.uin }

    // Sums the fine amounts in the default currency.
    private val fineSumMapper = Mapper<List<Fine>, MoneyAmount> {
        // An empty list sums to zero. Only each fine's value is added, and the total is tagged
        // with the default currency, not the fines' own currencies.
        val amount = it.fold(BigDecimal.ZERO) { sum, fine -> sum + fine.amount.value }
        MoneyAmount(amount, Currency.getDefaultCurrency())
    }

    /**
     * The card value is discarded; only the returned Completable matters.
     */
    private val cardIgnoringMapper = Mapper { card: Card -> Completable.complete() }

    /**
     * The result is valid only when all three inputs are exactly Valid. Any other state of any
     * input makes it invalid.
     */
    private val validationCombiner =
        Combiner3<Validation, Validation, Validation, Validation> { cardValid, amountValid, emailValid ->
            Validation.of(
                cardValid == Validation.Valid
                        && amountValid == Validation.Valid
                        && emailValid == Validation.Valid
            )
        }
}

package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import io.reactivex.functions.Action

/**
 * Сбрасывает признак загрузки карты и обновляет данные карты.
 */
class PayResetRunnable(private val payUseCase: PayUseCaseImpl) : Action {

    /**
     * Loading is switched off before the card is published and revalidated.
     */
    override fun run() {
        payUseCase.cardLoadingSubject.onNext(false)
        payUseCase.publishCard()
        payUseCase.updateCardValidation()
    }
}

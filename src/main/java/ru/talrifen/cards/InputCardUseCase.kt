/*
 * Card requisites input. The number, expiry date and security code are pushed one by one as
 * Completables, and observeRequisites streams CardRequisites. saveState and restoreState carry
 * progress through a State, and restore accepts null.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import ru.tinkoff.mcp.domain.card.CardRequisites
import ru.tinkoff.mcp.domain.common.State

interface InputCardUseCase : PhotoPreloadSink {

    fun restoreState(state: State?)

    fun saveState(): State

    fun updateCardNumber(cardNumber: String): Completable

    fun updateExpirationDate(expiryDate: String): Completable

    fun updateSecurityCode(securityCode: String): Completable

    fun observeRequisites(): Observable<CardRequisites>

    fun inputCardRequisites(cardNumber: String?, expirationDate: String?): Completable
}

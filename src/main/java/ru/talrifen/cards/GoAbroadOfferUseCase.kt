/*
 * Exposes one Completable call, markOfferCompleted, for the GoAbroad offer.
 */
package ru.talrifen.cards

import io.reactivex.Completable

interface GoAbroadOfferUseCase {

    fun markOfferCompleted(): Completable
}

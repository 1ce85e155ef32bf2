package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Single

interface RateAppUseCase : LoadableSource {

    /**
     * True when the rating prompt should be shown.
     */
    fun isUserRated(): Single<Boolean>

    /**
     * Stores whether the last payment makes the rating prompt eligible.
     */
    fun trackLastPayment(supported: Boolean): Completable
}

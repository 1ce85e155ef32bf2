package ru.talrifen.cards

import io.reactivex.Single

interface FineRepository {
    fun observeFines(args: FinesListArgs): Single<FinesListBannerPayload>
    /**
     * Answers synchronously, unlike observeFines.
     */
    fun hasPendingPayment(entity: FinesListArgs): Boolean
}

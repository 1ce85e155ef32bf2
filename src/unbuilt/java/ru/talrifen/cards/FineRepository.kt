package ru.talrifen.cards

interface FineRepository {
    fun observeFines(args: FinesListArgs): mp1<FinesListBannerPayload>
    /**
     * Answers synchronously, unlike observeFines.
     */
    fun hasPendingPayment(entity: FinesListArgs): Boolean
}

/*
 * Per-banner strategy for the fines list: an asynchronous payload to show and a pending-payment
 * check.
 */
package ru.talrifen.cards

import io.reactivex.Single

interface FinesListBannerProcessPresenterHelper {
    fun observeFines(args: FinesListBanner): Single<FinesListBannerPayload>
    /**
     * Answers synchronously, unlike observeFines.
     */
    fun hasPendingPayment(entity: FinesListBanner): Boolean
}

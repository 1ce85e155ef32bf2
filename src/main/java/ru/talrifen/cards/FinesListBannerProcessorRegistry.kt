/*
 * Picks a banner processor for a fines banner and returns that processor's payload stream. The
 * first handler whose hasPendingPayment matches wins, so if several match, the Set's iteration
 * order decides.
 */
package ru.talrifen.cards

import io.reactivex.Single

class FinesListBannerProcessorRegistry(val handlers: Set<FinesListBannerProcessPresenterHelper>) {

    fun findProcessPresenter(finesListBanner: FinesListBanner): Single<FinesListBannerPayload> {
        return handlers.firstOrNull {
            it.hasPendingPayment(finesListBanner)
        }?.observeFines(finesListBanner)
            ?: throw IllegalStateException("Could not find FinesListBannerProcessPresenterHelper for $finesListBanner")
    }
}

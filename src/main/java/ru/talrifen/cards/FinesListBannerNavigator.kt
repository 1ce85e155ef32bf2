/*
 * Asks each ScreenOpener in turn whether it can open the banner payload and lets the first match
 * open it. The set's iteration order decides between several matches; no match throws
 * IllegalStateException.
 */
package ru.talrifen.cards

import android.app.Activity

class FinesListBannerNavigator(
        private val handlers: Set<@JvmSuppressWildcards ScreenOpener>
) {

    fun navigate(activity: Activity, finesListBannerHandlerPayload: FinesListBannerPayload) {
        for (handler in handlers) {
            if (handler.canOpen(finesListBannerHandlerPayload)) {
                handler.open(activity, finesListBannerHandlerPayload)
                return
            }
        }

        throw IllegalStateException("Could not find FinesListBannerProcessNavigationHandler for $finesListBannerHandlerPayload")
    }
}

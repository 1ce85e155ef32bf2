/*
 * Null banner data hides the view and returns; otherwise the view is shown, the callbacks are
 * wrapped in a BannerActionsListener, and the banner is set.
 */
package ru.talrifen.cards

import android.view.View
import ru.tinkoff.mcp.fine.list.page.banner.FinesListBannerView

fun FinesListBannerView.bindBanner(bannerUi: FinesListBannerUi?, clickListener: ViewStateCallbacks, closeListener: View.OnClickListener?) {
    if (bannerUi == null) {
        visibility = View.GONE
        return
    }
    visibility = View.VISIBLE
    this.clickListener = BannerActionsListener(clickListener)
    setBanner(bannerUi)
}

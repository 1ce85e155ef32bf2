/*
 * Plugs into the banner view as its click listener, carrying a ViewStateCallbacks delegate.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.banner.FinesListBannerView

class BannerActionsListener(
        val delegate: ViewStateCallbacks
) : FinesListBannerView.BannerClickListener {
}

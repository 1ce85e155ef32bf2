/*
 * Forwards a click at a list position to the fragment's presenter, passing the adapter's banner at
 * that position.
 */
package ru.talrifen.cards

import android.view.View
import ru.tinkoff.mcp.more.MoreFragment

internal class MoreItemClickHandler(private val fragment: MoreFragment) : MoreAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        fragment.presenter.handleBannerClick(fragment.adapter.banners[position])
    }
}

/*
 * Fills a fine row from its FineUi and wires the row and its hide button to the list callbacks.
 */
package ru.talrifen.cards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.tinkoff.mcp.fine.list.page.viewholder.HideFineClick
import ru.tinkoff.mcp.fine.list.page.viewholder.ShowFineClick

fun FineViewHolder.bind(item: FineUi, bannerUi: FinesListBannerUi?, clickListener: ViewStateCallbacks, position: Int) {
    containerView.findViewById<ImageView>(R.id.icon)!!.setImageDrawable(item.icon)
    containerView.findViewById<TextView>(R.id.date)!!.apply {
        text = item.date
        // Only a null date hides the view; an empty date string leaves it visible and blank,
        // unlike the title below.
        visibility = if (item.date != null) View.VISIBLE else View.GONE
    }
    containerView.findViewById<TextView>(R.id.shortOffence)!!.text = item.shortOffence
    containerView.findViewById<TextView>(R.id.status)!!.text = item.status
    containerView.findViewById<TextView>(R.id.cost)!!.text = item.roundedPriceText
    containerView.findViewById<TextView>(R.id.nameDocumentView)!!.apply {
        text = item.title
        visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    // A tap anywhere on the row opens the fine; the hide button gets its own click handler.
    ClickUtils.setOnClick(containerView, ShowFineClick(clickListener, item))
    ClickUtils.setOnClick(containerView.findViewById(R.id.hideFineButton)!!, HideFineClick(clickListener, item))
}

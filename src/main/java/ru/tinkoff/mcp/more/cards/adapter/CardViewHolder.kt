/*
 * Shows one saved card in a swipeable list row. Swiping reveals a back action that closes the row
 * and passes the card to the caller's detach callback. The front shows the card's brand name, or
 * its value when that name is empty, together with its logo.
 */
package ru.tinkoff.mcp.more.cards.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.CardLogoProvider
import ru.talrifen.cards.R
import ru.talrifen.cards.R.id as ViewIds
import ru.talrifen.cards.getColorCompat
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.widget.SwipeView

internal open class CardViewHolder(private val swipeView: SwipeView,
                              private val logoLoader: CardLogoProvider)
    : RecyclerView.ViewHolder(swipeView) {

    fun bind(item: Card,
             onDetachClickListener: (Card) -> Unit) {
        // The handler is replaced on every bind and captures this bind's item, so a recycled row
        // reports the card it currently shows. Closing comes before the callback so the row is
        // back on its front side when the caller reacts.
        swipeView.onBackClick = {
            swipeView.close()
            onDetachClickListener(item)
        }

        val context = itemView.context
        val cardName: TextView = itemView.findViewById<TextView>(ViewIds.cardName)!!
        // An empty brand name falls back to the raw card value. For example, a name of "" shows
        // item.value. The text color is set on every bind, not only once.
        cardName.text = item.brandInfo.name.takeIf { it.isNotEmpty() } ?: item.value
        cardName.setTextColor(context.getColorCompat(R.color.black_1))

        val cardLogo: ImageView = itemView.findViewById<ImageView>(ViewIds.cardLogo)!!
        cardLogo.setImageDrawable(AppUtils.cardLogo(logoLoader, context, item))
    }
}

/*
 * Binds the fixed "add new card" row. It reuses the card row's name and logo views but fills them
 * with an all-caps prompt in a blue color and a new-card icon, and the whole row forwards clicks
 * to the caller's callback.
 */
package ru.tinkoff.mcp.more.cards.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.talrifen.cards.R
import ru.talrifen.cards.R.id as ViewIds
import ru.talrifen.cards.getColorCompat
import ru.talrifen.cards.getDrawableCompat
import ru.talrifen.cards.setClickListener
import android.view.View

internal class NewCardViewHolder(containerView: View): RecyclerView.ViewHolder(containerView) {

    fun bind(onNewCardClickListener: () -> Unit) {
        itemView.setClickListener { onNewCardClickListener() }

        val context = itemView.context

        // The view id is cardName, but here it holds the add-card prompt rather than a card
        // number.
        val cardNumber: TextView = itemView.findViewById<TextView>(ViewIds.cardName)!!
        cardNumber.text = context.getString(R.string.cards_add_new_card)
        cardNumber.isAllCaps = true
        cardNumber.setTextColor(context.getColorCompat(R.color.blue_6))

        val cardLogo: ImageView = itemView.findViewById<ImageView>(ViewIds.cardLogo)!!
        cardLogo.setImageDrawable(context.getDrawableCompat(R.drawable.ic_new_card))
    }
}

/*
 * Feeds a RecyclerView with cards followed by an optional trailing "new card" button. updateCards
 * diffs the old and new card lists by id and by content, then dispatches those changes. When the
 * button flag flips, it separately inserts or removes the button row. View type 0 is a swipeable
 * card row bound with the detach callback. View type 1 is the button, bound with the new-card
 * callback.
 */
package ru.talrifen.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.more.cards.adapter.CardViewHolder
import ru.tinkoff.mcp.more.cards.adapter.NewCardViewHolder
import ru.tinkoff.mcp.widget.SwipeView

class CardsAdapter(private val cardLogoBuilder: CardLogoProvider,
                                     private val onNewCardClickListener: () -> Unit,
                            private val onDetachClickListener: (Card) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    /**
     * Starts empty and is replaced only in updateCards, just before the diff updates are
     * dispatched.
     */
    private var cards: List<Card> = emptyList()

    /**
     * Starts true, so before the first update the adapter shows only the button and getItemCount
     * returns 1.
     */
    private var hasNewCardItem = true

    fun updateCards(newCards: List<Card>, shouldShowNewCardButton: Boolean) {

        // The diff covers only the card rows and leaves out the button. That works because the
        // button, when shown, sits at position cards.size, after the last card.
        val diffUtilCallback = CardsDiffCallback(cards, newCards)
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)


        // cards must hold the new list before dispatching, so item counts read during the
        // dispatched notifications already match it.
        cards = newCards
        diffResult.dispatchUpdatesTo(this)

        // This must be computed before hasNewCardItem is overwritten; afterwards the comparison
        // would always be false.
        val shouldShowButtonFlagChanged = hasNewCardItem != shouldShowNewCardButton
        hasNewCardItem = shouldShowNewCardButton
        if (shouldShowButtonFlagChanged) {
            // The button sits right after the cards either way: with 3 cards, inserting gives
            // position 3 and removing gives position 3 of the old count 4.
            val addButtonPosition = cards.size
            if (hasNewCardItem) {
                notifyItemInserted(addButtonPosition)
            } else {
                notifyItemRemoved(addButtonPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        // With 2 cards this returns 3 while the button is shown and 2 otherwise.
        return if (hasNewCardItem) cards.size + 1 else cards.size
    }

    /**
     * With 2 cards and the button shown, position 2 gives type 1 and positions 0 and 1 give type
     * 0. Without the button, every position gives 0.
     */
    override fun getItemViewType(position: Int) =
        if (position == itemCount - 1 && hasNewCardItem) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class rather than by view type, matching what onCreateViewHolder
        // creates for types 0 and 1.
        when (holder) {
            is NewCardViewHolder -> holder.bind(onNewCardClickListener)
            is CardViewHolder -> holder.bind(cards[position], onDetachClickListener)
            else -> throw IllegalStateException("Unsupported item view type holder: $holder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> run {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_deletable_card, parent, false)
                // The inflated root is cast to SwipeView, so this layout's root must be that
                // widget or creation throws ClassCastException.
                CardViewHolder(view as SwipeView, cardLogoBuilder)
            }
            1 -> run {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_card, parent, false)
                NewCardViewHolder(view)
            }
            else -> throw IllegalStateException("Unsupported item view type: $viewType")
        }
    }

    class CardsDiffCallback(
        private val oldCards: List<Card>,
        private val newCards: List<Card>
    ): DiffUtil.Callback() {
        override fun getOldListSize() = oldCards.size
        override fun getNewListSize() = newCards.size

        /**
         * Identity is the card id, so a card whose other fields change is reported as a changed
         * row rather than a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldCards[oldItemPosition].id == newCards[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Content equality uses Card's equals, so a difference in any field it compares
            // rebinds that row.
            return oldCards[oldItemPosition] == newCards[newItemPosition]
        }
    }

}

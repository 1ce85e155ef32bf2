/*
 * Shows BaseListItem rows in a RecyclerView as plain one-line text rows. Binding chooses the text
 * and the click handling by the item's class, so only question rows react to taps.
 */
package ru.talrifen.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.mcp.questions.QuestionsAdapterClick

/**
 * FAQ list: category headers (CategoryItem) and the questions under them (QuestionItem); a tap on
 * a question goes to onItemClick.
 */
class QuestionsAdapter(val onItemClick: ((QuestionItem) -> Unit)?) : RecyclerView.Adapter<QuestionsAdapter.ItemHolder>() {

    private var items: List<BaseListItem> = emptyList()

    fun setItems(items: List<BaseListItem>) {
        // The whole list is replaced and notifyDataSetChanged rebinds every row, because no diff
        // is computed.
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * For a QuestionItem this is 1, the value it passes to BaseListItem.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun getItemCount(): Int = items.size

    /**
     * viewType is ignored here: every row inflates simple_list_item_1, whose root is a TextView,
     * hence the cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (val item = items[position]) {
            is CategoryItem -> {
                holder.text.text = item.title
                // Rows are recycled, so a holder that last showed a question must drop its click
                // listener here.
                holder.text.setOnClickListener(null)
            }
            is QuestionItem -> {
                holder.text.text = item.title
                // A new listener is made on each bind and carries this adapter and the tapped
                // item.
                holder.text.setOnClickListener(QuestionsAdapterClick(this, item))
            }
        }
    }

    class ItemHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}

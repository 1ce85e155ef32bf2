/*
 * Supplies string titles to an ItemAdapter carousel, one TextView row per title. Optional click
 * and long-click callbacks receive the row position. setItems replaces the list and calls
 * onDataChanged on listener if one is set. The inflater and background resource are resolved
 * lazily from the context on first use.
 */
package ru.talrifen.cards

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class VehicleTitleCarouselAdapter(
        context: android.content.Context,
        private val onItemClick: ((Int) -> Unit)? = null,
        private val onItemLongClick: ((Int) -> Unit)? = null
) : ItemAdapter() {

    private var items: List<String> = emptyList()

    private val inflater by lazy { LayoutInflater.from(context) }
    private val selectableItemBackgroundResId by lazy {
        // Resolves the theme's selectable background drawable
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        typedValue.resourceId
    }

    /**
     * Stores the given list reference, not a copy. Mutating that list without calling setItems
     * again leaves the count and bound rows stale.
     */
    fun setItems(items: List<String>) {
        this.items = items
        listener?.onDataChanged()
    }

    class TitleViewHolder(view: android.view.View) : ViewHolder(view) {
        /**
         * May be null if the inflated layout lacks vehicleTitleView. Binding then skips setting
         * the text.
         */
        val titleView = view.findViewById<TextView>(R.id.vehicleTitleView)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.list_item_text_carousel, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val title = items[position]

        // The cast holds because onCreateViewHolder only creates TitleViewHolder.
        val titleHolder = holder as TitleViewHolder
        titleHolder.titleView?.text = title

        if (onItemClick != null) {
            // The position is captured at bind time, so the callback reports the index the row had
            // when it was bound.
            holder.itemView.setOnClickListener(View.OnClickListener {
                onItemClick.invoke(position)
            })
        }

        if (onItemLongClick != null) {
            holder.itemView.setOnLongClickListener(View.OnLongClickListener {
                onItemLongClick.invoke(position)
                true
            })
        }

        // The selectable background is applied only when some callback exists, so rows without
        // callbacks get no touch feedback.
        if (onItemClick != null || onItemLongClick != null) {
            holder.itemView.setBackgroundResource(selectableItemBackgroundResId)
        }
    }
}

/*
 * Shows each suggestion as one text row and passes the tapped item to a callback. Subclasses
 * choose the row text.
 */
package ru.tinkoff.tisdk.input

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.tisdk.R

abstract class SuggestAdapter<T>(private val onClickListener: (T) -> Unit) : RecyclerView.Adapter<SuggestViewHolder>() {
    var suggests: List<T> = emptyList()
        set(value) {
            field = value
            // Assigning a new list redraws every row, because no per-item difference is computed.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = suggests.size

    override fun onBindViewHolder(holder: SuggestViewHolder, position: Int) {
        val item = suggests[position]
        holder.value.text = getTitle(item)

        // Each bind replaces the row's listener with one that holds the item now at this position,
        // so recycled rows report the item they currently show.
        holder.itemView.setOnClickListener { onClickListener.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.core_item_smart_field_suggest, parent, false)
        return SuggestViewHolder(view)
    }

    abstract fun getTitle(item: T): String
}

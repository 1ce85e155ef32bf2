/*
 * RecyclerView adapter that shows one text row per PropertyCar suggestion, putting the car's name
 * into the value view of the list_item_suggest layout.
 */
package ru.talrifen.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.tinkoff.mcp.domain.document.modification.PropertyCar
import ru.tinkoff.mcp.list.SmartViewHolder

class SuggestionsAdapter : RecyclerView.Adapter<SmartViewHolder>() {
    var suggests: List<PropertyCar> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws the whole list, with no diffing or item animations.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = suggests.size

    override fun onBindViewHolder(holder: SmartViewHolder, position: Int) {
        // The layout must contain a TextView with id value, otherwise the !! throws during
        // binding.
        holder.containerView
            .findViewById<TextView>(R.id.value)!!
            .text = suggests[position].name
    }

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches row views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartViewHolder =
        SmartViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_suggest, parent, false)
        )
}

/*
 * Lists month names from a string array resource. The selected position shows a pointer and a blue
 * title, and the other rows are grey. The selection is an index into monthNames. A click reports
 * the tapped position through onMonthSelected but does not change the selection, so the caller
 * must call setSelectedMonth to move the highlight.
 */
package ru.talrifen.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

import ru.tinkoff.mcp.list.SmartViewHolder
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.color as BlueColorRes
import ru.talrifen.cards.R.array as ArrayRes

class MonthPickerAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val monthNames = context.resources.getStringArray(ArrayRes.month_names)
    val inflater = LayoutInflater.from(context)

    @JvmField
    var selectedMonth: Int? = null
    var onMonthSelected: ((Int) -> Unit)? = null

    /**
     * Redraws only the old and the new row, and null clears the highlight. For example, going from
     * 2 to 5 redraws rows 2 and 5. Writing the selectedMonth field directly skips these
     * notifications.
     */
    fun setSelectedMonth(month: Int?) {
        if (this.selectedMonth != month) {
            this.selectedMonth?.let {
                notifyItemChanged(it)
            }
            month?.let {
                notifyItemChanged(it)
            }
            this.selectedMonth = month
        }
    }

    override fun getItemCount(): Int {
        return monthNames.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SmartViewHolder

        // The findViewById results are forced non-null, so list_item_month must contain the title,
        // selectedPointer and container views.
        holder.containerView.findViewById<TextView>(IdRes.title)!!.text = monthNames[position]

        holder.containerView.findViewById<ImageView>(IdRes.selectedPointer)!!.visibility = if (selectedMonth == position) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.containerView.findViewById<TextView>(IdRes.title)!!.setTextColor(
            context.getColorCompat(if (selectedMonth == position) {
                BlueColorRes.blue_6
            } else {
                BlueColorRes.grey_8
            })
        )
        // The listener is set again on each bind and captures the position from that bind.
        holder.containerView.findViewById<RelativeLayout>(IdRes.container)!!.onClick {
            onMonthSelected?.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SmartViewHolder(inflater.inflate(LayoutIds.list_item_month, parent, false))
    }

}

/*
 * Shows a fixed list of ItemParcelable entries in a RecyclerView, inflating every row from one
 * layout and binding an optional icon and an optionally coloured label. The layout must contain
 * views with the ids icon and label, because binding looks them up with !! and throws otherwise.
 */
package ru.talrifen.cards

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.mcp.list.SmartViewHolder
import ru.talrifen.cards.R.id as ViewId

internal class OptionsAdapter(
	private val items: List<ItemParcelable>,
	@LayoutRes private val layoutId: Int,
) : RecyclerView.Adapter<SmartViewHolder>() {
	override fun getItemCount() = items.size

	override fun onBindViewHolder(holder: SmartViewHolder, position: Int) {
		val item = items[position]

		val iconDrawable = item.getIconDrawable(holder.containerView.context)
		holder.containerView.findViewById<ImageView>(ViewId.icon)!!.setImageDrawable(iconDrawable)
		// Rows without a drawable hide the icon view entirely instead of leaving an empty slot.
		holder.containerView.findViewById<ImageView>(ViewId.icon)!!.isVisible = iconDrawable != null

		val label = holder.containerView.findViewById<TextView>(ViewId.label)!!
		// With a labelColor, one foreground span covers the whole text from 0 to its length; with
		// none, the plain text is set.
		label.text = item.labelColor?.let { color ->
			SpannableString(item.text).also { s ->
				s.setSpan(ForegroundColorSpan(color), 0, item.text.length, 0)
			}
		} ?: item.text
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
		return SmartViewHolder(view)
	}
}

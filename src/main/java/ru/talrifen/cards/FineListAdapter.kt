/*
 * Shows two lists of fines in one RecyclerView, with failed fines at the top and normal fines
 * below them. Every row inflates the same layout and fills it through a SmartViewHolder. The three
 * text colours are resolved once, when the adapter is built. Both lists are public vars, but
 * assigning them does not notify the adapter.
 */
package ru.talrifen.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.mcp.list.SmartViewHolder
import ru.tinkoff.mcp.widget.LightWeightMoneyView
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.color as BlueColorRes

class FineListAdapter constructor(
    context: Context,
    failedFines: List<FineUi> = listOf(),
    normalFines: List<FineUi> = listOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Failed rows use grey_10 for all four texts. Normal rows use grey_9 for the date and grey_8
     * for the other texts.
     */
    private val failedColor = context.getColorCompat(BlueColorRes.grey_10)
    private val normalDateColor = context.getColorCompat(BlueColorRes.grey_9)
    private val normalColor = context.getColorCompat(BlueColorRes.grey_8)

    var failedFines: List<FineUi> = failedFines

    var normalFines: List<FineUi> = normalFines

    /**
     * Failed fines fill positions 0 to failedFines.size - 1, and normal fines take the positions
     * after them.
     */
    override fun getItemCount() = failedFines.size + normalFines.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns a SmartViewHolder.
        holder as SmartViewHolder
        // Example: with 2 failed and 3 normal fines, position 3 is not failed, so fixedPosition =
        // 3 - 2 = 1 and the row shows normalFines[1].
        val isFailedFine = position < failedFines.size
        val fines = if (isFailedFine) failedFines else normalFines
        val fixedPosition = if (isFailedFine) position else position - failedFines.size
        val item = fines[fixedPosition]

        // Colours are set in both branches because holders are recycled. Without the else branch,
        // a normal row that reuses a failed row's views would keep the failed colours.
        if (isFailedFine) {
            holder.containerView.findViewById<TextView>(R.id.date)!!.setTextColor(failedColor)
            holder.containerView.findViewById<TextView>(R.id.shortOffence)!!.setTextColor(failedColor)
            holder.containerView.findViewById<LightWeightMoneyView>(R.id.cost)!!.setTextColor(failedColor)
            holder.containerView.findViewById<TextView>(R.id.status)!!.setTextColor(failedColor)
        } else {
            holder.containerView.findViewById<TextView>(R.id.date)!!.setTextColor(normalDateColor)
            holder.containerView.findViewById<TextView>(R.id.shortOffence)!!.setTextColor(normalColor)
            holder.containerView.findViewById<LightWeightMoneyView>(R.id.cost)!!.setTextColor(normalColor)
            holder.containerView.findViewById<TextView>(R.id.status)!!.setTextColor(normalColor)
        }
        holder.containerView.findViewById<TextView>(R.id.date)!!.text = item.date
        holder.containerView.findViewById<TextView>(R.id.shortOffence)!!.text = item.shortOffence
        holder.containerView.findViewById<TextView>(R.id.status)!!.text =
            if (isFailedFine) item.status.toString() else item.status
        holder.containerView.findViewById<LightWeightMoneyView>(R.id.cost)!!.text = item.roundedPriceText
        holder.containerView.findViewById<TextView>(R.id.nameDocumentView)!!.text = item.title
        // The title is shown or hidden on every bind, so a reused row does not keep a stale
        // visibility. A null or empty title hides the view.
        holder.containerView.findViewById<TextView>(R.id.nameDocumentView)!!.visibility =
            if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.containerView.findViewById<ImageView>(R.id.icon)!!.setImageDrawable(item.icon)
    }

    /**
     * There is only one view type. The view is inflated with attachToRoot false because
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_fine_list_group_pay, parent, false)
        return SmartViewHolder(view)
    }
}

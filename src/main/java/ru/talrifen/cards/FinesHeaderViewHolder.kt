/*
 * Binds the fines list header: a pluralized count of the given fines and an optional pay-all
 * button.
 */
package ru.talrifen.cards

import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.tinkoff.mcp.fine.list.page.viewholder.HeaderHideClick
import ru.tinkoff.mcp.list.SmartViewHolder

class FinesHeaderViewHolder(override val containerView: View) : SmartViewHolder(containerView) {

    fun bind(fines: List<FineUi>, payButtonText: String?, clickListener: ViewStateCallbacks, showPayButton: Boolean) {
        val context = containerView.context
        containerView.findViewById<TextView>(R.id.countView)!!.text =
            context.resources.getQuantityString(R.plurals.common_penalties, fines.size, fines.size)
        val payButton = containerView.findViewById<Button>(R.id.payAllButton)!!
        payButton.text = payButtonText
        // The button needs both permission and a label, e.g. showPayButton true with a null label
        // stays GONE; the click handler below is set either way.
        payButton.visibility = if (showPayButton && payButtonText != null) View.VISIBLE else View.GONE
        ClickUtils.setOnClick(payButton, HeaderHideClick(clickListener))
    }
}

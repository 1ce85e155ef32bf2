package ru.talrifen.cards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.mcp.widget.McpPopupEditText

/**
 * Selects the clicked row's item in the popup edit text, looking it up in the RecyclerView
 * adapter's items.
 */
class PopupItemClickListener(
    private val popupEditText: McpPopupEditText,
    private val recyclerView: RecyclerView
) : MoreAdapter.OnItemClickListener {

    override fun onItemClick(v: View, position: Int) {
        // The adapter must be a McpPopupEditText.ListAdapter and position a valid index into its
        // items, otherwise the cast or the lookup throws.
        val adapter = recyclerView.adapter as McpPopupEditText.ListAdapter
        McpPopupEditText.selectItem(popupEditText, adapter.items[position])
    }

}

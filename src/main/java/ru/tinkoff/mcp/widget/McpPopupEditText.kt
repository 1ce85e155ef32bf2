/*
 * Turns a tap on the inner field of an McpEditText into a list popup below it, filled from the
 * strings passed to setData. The one ListAdapter outlives the popups, while each tap builds a new
 * RecyclerView and PopupWindow around it. selectItem ends the cycle by dismissing the popup,
 * clearing popupWindow and writing the chosen item as the field's text.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.talrifen.cards.R.attr as AttrIds
import ru.talrifen.cards.MoreAdapter
import ru.talrifen.cards.PopupItemClickListener

/**
 * Text field whose value is picked from a list shown in a popup under it.
 */
class McpPopupEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.McpEditTextStyle
) : McpEditText(context, attrs, defStyleAttr) {

    private val listAdapter = ListAdapter()
    private var popupWindow: PopupWindow? = null

    init {
        // With no focus and no long press, typing and the text-selection menu are off; the text
        // changes through setText, as selectItem does.
        editText.isFocusable = false
        editText.isLongClickable = false
        editText.setOnClickListener { showPopup() }
    }

    fun setData(items: List<CharSequence>) {
        listAdapter.items = items
    }

    private fun showPopup() {
        // An empty list leaves taps without effect.
        if (listAdapter.items.isEmpty()) return
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = listAdapter
        // MoreAdapter is used as an item touch listener, not as the list's adapter; its listener
        // gets this field and the list.
        recyclerView.addOnItemTouchListener(MoreAdapter(context, recyclerView).apply {
            listener = PopupItemClickListener(this@McpPopupEditText, recyclerView)
        })
        // The popup's width equals this view's, its height wraps the rows, and true makes it
        // focusable.
        popupWindow = PopupWindow(recyclerView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            showAsDropDown(this@McpPopupEditText)
        }
    }

    class ListAdapter : RecyclerView.Adapter<ListAdapter.ItemHolder>() {

        var items: List<CharSequence> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            ItemHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

        /**
         * The cast holds because the root view of simple_list_item_1 is a TextView.
         */
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            (holder.itemView as TextView).text = items[position]
        }

        override fun getItemCount(): Int = items.size

        class ItemHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    companion object {
        @JvmStatic
        fun selectItem(popupEditText: McpPopupEditText, item: CharSequence) {
            popupEditText.popupWindow?.dismiss()
            popupEditText.popupWindow = null
            popupEditText.setText(item.toString())
        }
    }
}

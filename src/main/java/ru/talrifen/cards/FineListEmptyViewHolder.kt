/*
 * Shows the fine list's single-item layout and, when bound, fills its action button and
 * description with fixed texts and wires the button to the supplied listener.
 */
package ru.talrifen.cards

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.tinkoff.mcp.list.SmartViewHolder
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.string as StringRes

/**
 * The class is open and the listener is protected, so subclasses can reuse the same click
 * handling.
 */
open class FineListEmptyViewHolder(protected val actionClickListener: (View) -> Unit) :
    SingleItemSection(LayoutIds.layout_fine_list_searching) {

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws if the holder is not a SmartViewHolder.
        with(holder as SmartViewHolder) {
            // The !! calls throw if the layout lacks actionBtn or description.
            containerView.findViewById<Button>(IdRes.actionBtn)!!.setClickListener(actionClickListener)
            containerView.findViewById<Button>(IdRes.actionBtn)!!
                .setText(StringRes.fragment_fine_list_empty_download_app_btn)
            containerView.findViewById<TextView>(IdRes.description)!!
                .setText(StringRes.fragment_fine_list_empty_install_app_suggest)
        }
    }
}

/*
 * Handles a tap in a bottom sheet list: passes the tapped item's id and the dialog's tag (empty if
 * the tag is null) to the dialog's listener if one is set, then dismisses the dialog.
 */
package ru.talrifen.cards

import android.content.Context
import android.view.View

class ItemSelectListener(
    private val dialog: BottomSheetDialog,
    private val context: Context,
    private val items: List<ItemParcelable>
) : MoreAdapter.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        val item = items[position]
        dialog.listener?.onItemSelected(dialog.tag.orEmpty(), item.itemId)
        dialog.dismiss()
    }
}

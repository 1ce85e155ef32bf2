package ru.talrifen.cards

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds 12 dp of left spacing to every item except the one for which parent.getChildAdapterPosition(view) returns 0 or
 * less.
 */
class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = AppUtils.dpToPx(context, 12)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = if (parent.getChildAdapterPosition(view) > 0) spacing else 0
    }
}

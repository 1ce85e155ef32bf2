package ru.talrifen.cards

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds 8 dp of top spacing to every insurance card but the first.
 */
class InsuranceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Converted once per decoration. For example, 8 dp is 24 px at density 3.
     */
    private val spacing = AppUtils.dpToPx(context, 8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // getChildAdapterPosition returns -1 (NO_POSITION) for a view being removed. That view
        // gets no gap, the same as position 0.
        outRect.top = if (parent.getChildAdapterPosition(view) > 0) spacing else 0
    }
}

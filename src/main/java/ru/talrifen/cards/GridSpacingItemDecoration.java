/*
 * Sets each grid item's offsets from its adapter position, splitting the spacing between
 * neighbouring columns so every gap adds up to the full spacing. includeEdge decides whether the
 * outer edges and the first row's top also get spacing.
 */
package ru.talrifen.cards;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public boolean includeEdge;
    public int spacing;
    public int spanCount;

    public GridSpacingItemDecoration(int i, int i2, boolean z) {
        this.spanCount = i;
        this.spacing = i2;
        this.includeEdge = z;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int e = recyclerView.getChildAdapterPosition(view);
        int i = e % this.spanCount;
        if (this.includeEdge) {
            int i2 = this.spacing;
            int i3 = this.spanCount;
            // With spacing 30 and 3 columns, columns 0, 1 and 2 get left 30, 20, 10 and right 10,
            // 20, 30, so each inner gap totals 30.
            rect.left = i2 - ((i * i2) / i3);
            rect.right = ((i + 1) * i2) / i3;
            if (e < i3) {
                rect.top = i2;
            }
            rect.bottom = i2;
            return;
        }
        // Without edges the same grid gets left 0, 10, 20 and right 20, 10, 0, and the last
        // adapter item always gets a right offset of 0.
        rect.left = (this.spacing * i) / this.spanCount;
        if (e + 1 == recyclerView.getAdapter().getItemCount()) {
            rect.right = 0;
        } else {
            rect.right = this.spacing - ((this.spacing * (i + 1)) / this.spanCount);
        }
        // Only rows after the first get top spacing in this branch.
        if (e >= this.spanCount) {
            rect.top = this.spacing;
        }
    }
}

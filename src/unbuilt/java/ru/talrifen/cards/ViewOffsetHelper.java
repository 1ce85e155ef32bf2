/*
 * Computes how far a view must move so that its displacement from the recorded layout position
 * matches the requested offsets, and passes one delta per axis to ButtonUtils.
 */
package ru.talrifen.cards;

import android.view.View;

public class ViewOffsetHelper {
    public int layoutLeft;
    public int layoutTop;
    public int offsetLeft;
    public int offsetTop;
    public boolean verticalOffsetEnabled = true;
    public boolean horizontalOffsetEnabled = true;
    public final View view;

    public ViewOffsetHelper(View view2) {
        this.view = view2;
    }

    public void applyOffsets() {
        View view2 = this.view;
        // The delta is offsetTop minus the current displacement: with layoutTop 100, top 110 and
        // offsetTop 25, the delta is 15. The left axis works the same way.
        ButtonUtils.offsetTopAndBottom(view2, this.offsetTop - (view2.getTop() - this.layoutTop));
        View view3 = this.view;
        ButtonUtils.offsetLeftAndRight(view3, this.offsetLeft - (view3.getLeft() - this.layoutLeft));
    }
}

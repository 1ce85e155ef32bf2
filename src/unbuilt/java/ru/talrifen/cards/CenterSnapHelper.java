/*
 * Chooses which child a RecyclerView should snap to and how far to scroll so that the child's
 * center lines up with the container's center. findSnapView picks the child closest to the center,
 * and calculateDistanceToFinalSnap measures that child's offset on each axis that can scroll.
 * Orientation helpers are cached and rebuilt whenever a different layout manager is passed.
 * estimateFlingDistance turns a fling's pixel distance into a count of children, using the average
 * size of the children currently laid out.
 */
package ru.talrifen.cards;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper extends SnapHelperBase {
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager lm, @NonNull View targetView) {
        // Index 0 holds the horizontal offset and index 1 the vertical one; an axis that cannot
        // scroll gets 0.
        int[] out = new int[2];

        if (lm.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(lm));
        } else
            out[0] = 0;

        if (lm.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(lm));
        } else
            out[1] = 0;

        return out;
    }

    @NonNull
    public final OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {

        // The helper is compared by reference with the layout manager, so switching managers
        // rebuilds it and it never measures a stale one.
        if (horizontalHelper == null || horizontalHelper.layoutManager != layoutManager) {
            horizontalHelper = new HorizontalOrientationHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @NonNull
    public final OrientationHelper getVerticalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {

        if (verticalHelper == null || verticalHelper.layoutManager != layoutManager) {
            verticalHelper = new EndOrientationHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Nullable
    @Override
    public View findSnapView(@NonNull RecyclerView.LayoutManager lm) {
        // The vertical axis is checked first, so when both axes scroll only vertical centering
        // decides the snap view.
        if (lm.canScrollVertically())
            return findCenterView(lm, getVerticalHelper(lm));
        else if (lm.canScrollHorizontally())
            return findCenterView(lm, getHorizontalHelper(lm));

        // With no scrollable axis there is nothing to snap, so the caller gets null.
        return null;
    }

    public final int estimateFlingDistance(RecyclerView.LayoutManager lm, OrientationHelper helper, int velocityX, int velocityY) {
        int[] distances = new int[2];
        // The bounds are unlimited so the scroller reports the raw fling distance without
        // clamping.
        scroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        distances[0] = scroller.getFinalX();
        distances[1] = scroller.getFinalY();

        final int childCount = lm.getChildCount();
        // Stays 1.0 when there are no usable children, so the result is then the raw pixel
        // distance.
        float distancePerChild = 1.0f;

        if (childCount != 0) {
            View sampleBoundsViewStart = null;
            View sampleBoundsViewEnd = null;
            int start = Integer.MAX_VALUE;
            int end = Integer.MIN_VALUE;

            for (int i = 0; i < childCount; ++i) {
                final View child = lm.getChildAt(i);
                final int index = lm.getPosition(child);
                // Children with no adapter position report -1 and are left out of the span.
                if (index == -1) {
                    continue;
                }

                if (index < start) {
                    start = index;
                    sampleBoundsViewStart = child;
                }
                if (index > end) {
                    end = index;
                    sampleBoundsViewEnd = child;
                }
            }

            // Example: laid-out positions 3 to 6 spanning pixels 0 to 400 give 400 / 4 = 100
            // pixels per child, and a dominant fling of 350 pixels returns Math.round(3.5) = 4.
            if (sampleBoundsViewStart != null && sampleBoundsViewEnd != null) {
                final int minStart = Math.min(helper.getDecoratedStart(sampleBoundsViewStart), helper.getDecoratedStart(sampleBoundsViewEnd));
                final int measuredSize = Math.max(helper.getDecoratedEnd(sampleBoundsViewStart), helper.getDecoratedEnd(sampleBoundsViewEnd)) - minStart;

                if (measuredSize != 0)
                    distancePerChild = (1.0f * measuredSize) / (end - start + 1);
            }
        }

        if (distancePerChild <= 0.0f)
            return 0;

        // scale the dominant fling axis by the average child size
        return Math.round((Math.abs(distances[0]) > Math.abs(distances[1]) ? distances[0] : distances[1]) / distancePerChild);
    }

    public final int distanceToCenter(@NonNull View targetView, OrientationHelper helper) {
        // Integer division truncates, so for an odd size the center falls half a pixel toward the
        // start.
        final int childCenter = helper.getDecoratedStart(targetView) +
                (helper.getDecoratedMeasurement(targetView) / 2);

        final int containerCenter;

        // Padding is excluded, so the center is that of the visible content area rather than of
        // the whole view.
        containerCenter = helper.getStartAfterPadding() + (helper.getTotalSpace() / 2);

        return childCenter - containerCenter;
    }

    @Nullable
    public final View findCenterView(RecyclerView.LayoutManager lm, OrientationHelper helper) {
        int childCount = lm.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;

        final int center;
        center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = lm.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) +
                    (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            // Strict less-than keeps the earlier child when two children are equally close.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }
}

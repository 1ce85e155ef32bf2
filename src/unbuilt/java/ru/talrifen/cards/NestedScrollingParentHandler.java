/*
 * Callback contract, extending FlagInterface, for a parent that receives nested scroll start,
 * accept, pre-scroll, scroll and stop events. Each event carries an extra int type argument.
 */
package ru.talrifen.cards;

import android.view.View;

public interface NestedScrollingParentHandler extends FlagInterface
{

    void onStopNestedScroll(View child, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);
    void onNestedScrollAccepted(View child, View target, int nestedScrollAxes, int type);

    boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type);
}

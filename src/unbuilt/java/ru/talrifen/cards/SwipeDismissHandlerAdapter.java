/*
 * Handles an action on a view by dismissing the view when the wrapped SwipeDismissBehavior allows
 * it. The side is chosen from the behavior's swipeDirection and the view's layout direction. The
 * view is then shifted a full width that way, made fully transparent, and the behavior's listener,
 * if set, is told.
 */
package ru.talrifen.cards;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeDismissHandlerAdapter implements ViewActionListener {
    public final SwipeDismissBehavior myBehavior;

    public SwipeDismissHandlerAdapter(SwipeDismissBehavior behavior) {
        myBehavior = behavior;
    }

    @Override
    public boolean onAction(View button, ViewActionListener.ActionState actionState) {
        // When the behavior refuses, the method returns false and leaves the view untouched.
        if (!myBehavior.canSwipeDismissView(button)) return false;
        boolean isRtl;
        int layoutDirection = ButtonUtils.getLayoutDirection(button);
        if (layoutDirection == 1) { // RTL
            isRtl = true;
        } else { // LTR
            isRtl = false;
        }

        boolean dismissToLeft;
        // swipeDirection 0 in RTL, or 1 in LTR, sends the view left. For example, a 300px-wide
        // view with direction 1 in LTR moves by -300. Any other value, or 0 in LTR, sends it 300
        // right.
        if ((myBehavior.swipeDirection == 0 && isRtl) || (myBehavior.swipeDirection == 1 && !isRtl)) {
            dismissToLeft = true;
        } else {
            dismissToLeft = false;
        }

        final int viewWidth = button.getWidth();
        ButtonUtils.offsetLeftAndRight(button, dismissToLeft ? -viewWidth : viewWidth);
        button.setAlpha(0.0f);
        SwipeDismissBehavior.OnDismissListener givenListener = myBehavior.listener;
        if (givenListener != null) {
            // A non-null listener must be a SwipeDismissListener, since the cast fails for any
            // other OnDismissListener type.
            SwipeDismissListener newGivenListener = (SwipeDismissListener) givenListener;
            newGivenListener.onDismiss(button);
        }
        return true;
    }
}

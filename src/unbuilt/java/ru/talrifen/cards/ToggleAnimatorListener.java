/*
 * At the end of an animation, sets the toggle's checkable view to the toggle's checked flag and
 * then starts the toggle's next animator.
 */
package ru.talrifen.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ToggleAnimatorListener extends AnimatorListenerAdapter {
    public final ExpandableToggle toggle;

    public ToggleAnimatorListener(ExpandableToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        toggle.checkableView.setChecked(toggle.checked);
        toggle.nextAnimator.start();
    }
}

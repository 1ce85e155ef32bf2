/*
 * Cancel listener that stops a fragment's exit animation: it detaches and clears any
 * animating-away view, then drops the fragment's animator.
 */
package ru.talrifen.cards;

import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentAnimationCancel implements CancelSignal.OnCancelListener {
    public final Fragment fragment;

    public FragmentAnimationCancel(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        if (this.fragment.getAnimatingAway() != null) {
            View animatingAway = this.fragment.getAnimatingAway();
            this.fragment.setAnimatingAway(null);
            animatingAway.clearAnimation();
        }
        this.fragment.setAnimator(null);
    }
}

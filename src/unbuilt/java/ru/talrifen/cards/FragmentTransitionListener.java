/*
 * Cleans up after a fragment view's animation. When the animation ends, it schedules the container
 * to end its view transition for the view and then calls the controller's removeCancellationSignal
 * with this operation and signal. Start and repeat events are ignored, so all the work happens
 * once the animation has ended.
 */
package ru.talrifen.cards;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.SpecialEffectsController;

public class FragmentTransitionListener implements Animation.AnimationListener {
    public final EffectsController controller;
    public final CancellationSignal2 effectSignal;
    public final SpecialEffectsController.Operation operation;
    public final ViewGroup container;
    public final View view;

    public FragmentTransitionListener(EffectsController controller2, ViewGroup viewGroup, View view2, SpecialEffectsController.Operation operation2, CancellationSignal2 cancellationSignal2) {
        this.controller = controller2;
        this.container = viewGroup;
        this.view = view2;
        this.operation = operation2;
        this.effectSignal = cancellationSignal2;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Posting runs the cleanup as a later message on the container's thread, not inside the
        // animation-end callback itself.
        this.container.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                FragmentTransitionListener fragmentTransitionListener = FragmentTransitionListener.this;
                // endViewTransition pairs with an earlier startViewTransition and lets the
                // container stop holding on to the view.
                fragmentTransitionListener.container.endViewTransition(fragmentTransitionListener.view);
                FragmentTransitionListener.this.controller.removeCancellationSignal(FragmentTransitionListener.this.operation, FragmentTransitionListener.this.effectSignal);
            }
        });
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}

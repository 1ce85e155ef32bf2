/*
 * When an animator finishes, ends the container's view transition for the view. It then tells the
 * effects controller that the operation's animation is complete and passes along the cancellation
 * signal.
 */
package ru.talrifen.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.SpecialEffectsController;

public class EffectsAnimationEndListener extends AnimatorListenerAdapter {
    public final SpecialEffectsController.Operation operation;
    public final EffectsController transitionController;
    public final ViewGroup container;
    public final View view;
    public final CancellationSignal2 signal;

    public EffectsAnimationEndListener(EffectsController transitionController,
            ViewGroup container, View view,
            SpecialEffectsController.Operation operation,
            CancellationSignal2 signal) {
        this.transitionController = transitionController;
        this.container = container;
        this.view = view;
        this.operation = operation;
        this.signal = signal;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // endViewTransition pairs with a startViewTransition on the container and lets the
        // container finally drop the view if it was removed during the animation. This step runs
        // before completion is reported.
        container.endViewTransition(view);
        transitionController.completeAnimation(operation, signal);
    }

}

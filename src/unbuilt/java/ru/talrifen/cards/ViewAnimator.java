/*
 * Forwards animation settings to the ViewPropertyAnimator of a view that is held only weakly, so
 * each call first fetches the view and does nothing once it has been collected. Setters return
 * this so calls can be chained, and the listener methods adapt Animator callbacks into
 * AnimationListener and AnimationUpdateListener calls.
 */
package ru.talrifen.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Wrapper class for View animation
 */
public final class ViewAnimator {

    /**
     * Weak, so holding this wrapper does not keep the view from being garbage collected.
     */
    public WeakReference<View> viewRef;
    public Runnable startAction = null;
    public Runnable endAction = null;
    public int pendingPosition = -1;

    public ViewAnimator(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public ViewAnimator setDuration2(long duration) {
        View view = viewRef.get();
        if (view != null) {
            // view.animate() hands back the same animator for a view each time, so settings made
            // by separate calls add up on one animation.
            view.animate().setDuration(duration);
        }

        return this;
    }

    public ViewAnimator setTranslationY(float translationY) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(translationY);
        }
        return this;
    }

    public ViewAnimator setAlpha(float alpha) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().alpha(alpha);
        }
        return this;
    }

    public void cancel2() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public ViewAnimator setListener2(final AnimationListener listener) {
        View view = viewRef.get();
        if (view != null) {
            bindListener(view, listener);
        }
        return this;
    }

    /**
     * Replaces any listener already set on the view's animator; a null listener clears it so no
     * old callbacks fire.
     */
    public final void bindListener(final View view, final AnimationListener listener) {
        if (listener != null) {
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The view, not the Animator, is handed on to the listener.
                    listener.onAnimationStart(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(view);
                }
            });
        } else {
            view.animate().setListener(null);
        }
    }

    public ViewAnimator setUpdateListener2 (final AnimationUpdateListener callback) {
        View view = viewRef.get();
        if (view != null) {
            ValueAnimator.AnimatorUpdateListener listener = null;
            if (callback != null) {
                // The callback must be an ItemBinding, or the cast throws ClassCastException on
                // the first frame.
                listener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animationUpdate) {
                        // redraw the parent of the owner's container view on every frame
                        ((View)(((ItemBinding)(callback)).owner.containerView.getParent())).invalidate();
                    }
                };
            }
            // With a null callback this sets a null listener, removing any earlier update
            // listener.
            view.animate().setUpdateListener(listener);
        }

        return this;
    }

}

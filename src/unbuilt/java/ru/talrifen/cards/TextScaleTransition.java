/*
 * Transition that records a TextView's horizontal scale at the start and end of a scene change
 * and, when the two differ, animates the text between them. Capture stores getScaleX under one key
 * for both phases. createAnimator reads that value back and drives both axes from it.
 */
package ru.talrifen.cards;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Переход с анимацией изменения масштаба текста.<br/>
 *
 * Значения масштабирования {@link TextView} хранятся в {@link TransitionValues#values}.
 */
public class TextScaleTransition extends Transition {
    private static final String PROP_NAME = "android:textscale:scale";

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    /**
     * Views that are not TextViews add nothing to the map, and createAnimator rejects them by type
     * anyway.
     */
    public final void captureValues(TransitionValues transitionValues) {
        final View view = transitionValues.view;
        if (view instanceof TextView) {
            final TextView textView = (TextView) view;
            transitionValues.values.put(PROP_NAME, textView.getScaleX());
        }
    }

    @Nullable
    @Override
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        if (startValues == null || endValues == null) {
            return null;
        }

        if (!(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)) {
            return null;
        }

        final TextView textView = (TextView) endValues.view;
        final Map<String, Object> start = startValues.values;
        final Map<String, Object> end = endValues.values;

        // A missing entry counts as scale 1, the unscaled size.
        final float startValue = start.get(PROP_NAME) != null ? (Float) start.get(PROP_NAME) : 1F;
        final float endValue = end.get(PROP_NAME) != null ? (Float) end.get(PROP_NAME) : 1F;
        // Equal scales need no animation, so null is returned instead of an animator that would
        // change nothing.
        if (startValue == endValue) {
            return null;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Only scaleX was captured, yet both axes get the same value. For example, a start
                // of 1.0 and an end of 1.5 grow the text evenly to 1.5 times its size.
                textView.setScaleX(value);
                textView.setScaleY(value);
            }
        });
        return animator;
    }


}

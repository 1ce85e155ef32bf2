/*
 * Reverses the hide animation. The short field slides from its laid-out position to the offset
 * over the long duration, then the full field fades in over the short duration.
 */
package ru.talrifen.mcp.ui.widget.card.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

public class ShowCardNumberAnimatorBuilder extends CardNumberAnimatorBuilder {

    public ShowCardNumberAnimatorBuilder(@NonNull EditText fullEditText, @NonNull EditText shortEditText) {
        super(fullEditText, shortEditText);
    }

    @Override
    protected void prepareAnimationSet(@NonNull AnimatorSet animatorSet, int translationX) {
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(shortEditText, View.TRANSLATION_X, 0, translationX);
        animator1.setDuration(getLongDuration());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(fullEditText, View.ALPHA, 0, 1);
        animator2.setDuration(getShortDuration());

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visible from the start but, after a hide run, still at alpha 0 until its fade
                // begins, so it only appears once the slide is over.
                fullEditText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shortEditText.setVisibility(View.GONE);
                // Posted so focus is requested on a later pass of the main thread queue, after the
                // visibility change. Setting focusable in touch mode first lets requestFocus take
                // effect in touch mode.
                shortEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        fullEditText.setFocusableInTouchMode(true);
                        fullEditText.requestFocus();
                    }
                });
            }
        });
        animatorSet.playSequentially(animator1, animator2);
    }
}

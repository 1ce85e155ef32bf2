/*
 * Collapses the full card number into its last four digits. The full field first fades out over
 * the short duration. Then the short field slides from the offset back to its laid-out position
 * over the long duration.
 */
package ru.talrifen.mcp.ui.widget.card.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

public class HideCardNumberAnimatorBuilder extends CardNumberAnimatorBuilder {

    public HideCardNumberAnimatorBuilder(@NonNull EditText fullEditText, @NonNull EditText shortEditText) {
        super(fullEditText, shortEditText);
    }

    @Override
    protected void prepareAnimationSet(@NonNull AnimatorSet animatorSet, int translationX) {
        // Moves the short field to the offset at once, so it does not show at its resting spot
        // while the fade runs ahead of the slide.
        shortEditText.setTranslationX(translationX);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(shortEditText, View.TRANSLATION_X, translationX, 0);
        animator1.setTarget(shortEditText);
        animator1.setProperty(View.TRANSLATION_X);
        animator1.setDuration(getLongDuration());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(fullEditText, View.ALPHA, 1, 0);
        animator2.setDuration(getShortDuration());

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                shortEditText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the set finishes, the full field is GONE at alpha 0, so only the short
                // field remains on screen.
                fullEditText.setVisibility(View.GONE);
            }
        });
        animatorSet.playSequentially(animator2, animator1);
    }
}

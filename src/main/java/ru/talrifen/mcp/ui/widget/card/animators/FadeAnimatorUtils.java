/*
 * Builds an alpha fade between fully transparent and fully opaque for one view, timed by the
 * normal card-number duration, and toggles the view's visibility around it.
 */
package ru.talrifen.mcp.ui.widget.card.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;

import ru.talrifen.mcp.R;

public final class FadeAnimatorUtils {
    private FadeAnimatorUtils() {
    }

    @NonNull
    public static Animator createFadeAnimator(@NonNull View view, boolean visible) {
        // Defaults to GONE so a faded-out view also gives up its layout space.
        return createFadeAnimator(view, visible, View.GONE);
    }

    @NonNull
    public static Animator createFadeAnimator(@NonNull View view, boolean visible, int hideMode) {
        Resources resources = view.getResources();

        float startValue = visible ? 0.0F : 1.0F;
        float endValue = visible ? 1.0F : 0.0F;

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, startValue, endValue);
        animator.setDuration(resources.getInteger(R.integer.card_number_normal_duration));
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at start in both directions, since a view that is GONE or INVISIBLE
                // would not show the fade.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a fade-out hides the view at the end; a fade-in leaves it visible at alpha
                // 1.
                if (!visible) {
                    view.setVisibility(hideMode);
                }
            }
        });
        return animator;
    }
}

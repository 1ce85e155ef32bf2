package ru.talrifen.cards;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Reads and writes a view's transition alpha, falling back to the plain alpha
 * once the transition alpha methods turn out to be unavailable.
 */
public class ViewAlphaUtils extends ViewUtilsBase {

    /**
     * This is static, so it is shared by every instance. Once it is false, it stays false and no
     * later call tries the transition methods.
     */
    public static boolean transitionSupported = true;

    @Override
    @SuppressLint("NewApi")
    public void setViewAlpha(View view, float alpha) {
        if (!transitionSupported) {
            view.setAlpha(alpha);
            return;
        }
        try {
            // A missing method throws NoSuchMethodError. The flag is cleared so the error is
            // caught at most once.
            view.setTransitionAlpha(alpha);
        } catch (NoSuchMethodError e) {
            transitionSupported = false;
            view.setAlpha(alpha);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public float getViewAlpha(View view) {
        if (!transitionSupported) {
            return view.getAlpha();
        }
        try {
            // Same fallback as the setter. A failure here also turns off the transition path for
            // setters.
            return view.getTransitionAlpha();
        } catch (NoSuchMethodError e) {
            transitionSupported = false;
            return view.getAlpha();
        }
    }

    @Override
    public void onViewStart(View view) {
    }

    @Override
    public void onViewEnd(View view) {
    }
}

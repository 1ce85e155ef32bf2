/*
 * Animator listener that sets its delegate's text input layout end icon visible as soon as an
 * animation starts, so the icon is shown for the whole animation.
 */
package ru.talrifen.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Делает иконку в конце поля видимой при старте анимации.
 */
public class EndIconShowListener extends AnimatorListenerAdapter {

    public final ClearTextEndIconDelegate endIconLayout;

    public EndIconShowListener(ClearTextEndIconDelegate endIconLayout) {
        this.endIconLayout = endIconLayout;
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        endIconLayout.textInputLayout.setEndIconVisible(true);
    }
}

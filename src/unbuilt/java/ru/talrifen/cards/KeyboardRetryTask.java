/*
 * One scheduled attempt to show the soft keyboard for a view. If showSoftInput returns false, it
 * asks ValueTransition.retryShowKeyboard to schedule the next try with attempt + 1, which stops
 * once the attempt reaches 7.
 */
package ru.talrifen.cards;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardRetryTask implements Runnable {
    public final ValueTransition transition;
    public final InputMethodManager manager;
    public final View view;
    public final int attempt;

    public KeyboardRetryTask(ValueTransition transition, InputMethodManager inputMethodManager, View view, int i) {
        this.transition = transition;
        this.manager = inputMethodManager;
        this.view = view;
        this.attempt = i;
    }

    @Override
    public void run() {
        if (this.manager.showSoftInput(this.view, 0)) {
            return;
        }
        this.transition.retryShowKeyboard(this.view, this.manager, this.attempt + 1);
    }
}

package ru.tinkoff.core.keyboard.listener;

import android.inputmethodservice.KeyboardView;

/**
 * The keys pressed on the app's own on-screen keyboard.
 */
public interface OnKeyboardActionListener extends KeyboardView.OnKeyboardActionListener {
}

/*
 * Implements every keyboard callback as a no-op, so a subclass used as TypefaceKeyboard's listener
 * can override just onKey, or any other key or gesture it handles.
 */
package ru.tinkoff.core.keyboard.listener;

/**
 * A keyboard listener that does nothing; subclasses handle the keys they need.
 */
public class OnKeyboardActionAdapter implements OnKeyboardActionListener {

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}

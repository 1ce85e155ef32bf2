/*
 * Adapts a View's screen-reader-focusable flag to the accessibility property contract. It reads
 * and writes the flag as a Boolean and reports that an update is needed only when the old and new
 * values differ.
 */
package ru.talrifen.cards;

import android.view.View;

public class ScreenReaderFocusableProperty extends ViewProperties.AccessibilityProperty {
    public ScreenReaderFocusableProperty(int i, Class cls, int i2) {
        super(i, cls, i2);
    }

    @Override
    public Object getValue(View view) {
        boolean isScreenReaderFocusable;
        isScreenReaderFocusable = view.isScreenReaderFocusable();
        return Boolean.valueOf(isScreenReaderFocusable);
    }

    @Override
    public void setValue(View view, Object value) {
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        view.setScreenReaderFocusable((Boolean) value);
    }

    @Override
    public boolean shouldUpdate(Object oldValue, Object newValue) {
        return !booleansEqual((Boolean) oldValue, (Boolean) newValue);
    }
}

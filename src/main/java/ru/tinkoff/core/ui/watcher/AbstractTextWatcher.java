package ru.tinkoff.core.ui.watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty callbacks, so subclasses override only what they need.
 */
public abstract class AbstractTextWatcher implements TextWatcher {

    /**
     * All three callbacks do nothing, so a subclass may override any one without calling super.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

package ru.tinkoff.core.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ru.tinkoff.core.keyboard.listener.OnKeyboardActionListener;

/**
 * The app's own on-screen keyboard: the keyboard view with the given id in the activity shows the
 * given keys, opens instead of the system keyboard for the fields registered with it and hands the
 * pressed keys to the subclass's listener.
 */
public abstract class TypefaceKeyboard {

    private final Activity activity;
    private final KeyboardView keyboardView;

    public TypefaceKeyboard(Activity activity, int keyboardViewId, int keyboardXmlId) {
        this.activity = activity;
        // The activity's layout must already be set, or the view is null and the next line throws.
        keyboardView = (KeyboardView) activity.findViewById(keyboardViewId);
        keyboardView.setKeyboard(new Keyboard(activity, keyboardXmlId));
        keyboardView.setPreviewEnabled(false);
        // Calls the subclass's getKeyboardActionListener during construction, before the
        // subclass's own fields are set, so it must not rely on them.
        keyboardView.setOnKeyboardActionListener(getKeyboardActionListener());
    }

    protected abstract OnKeyboardActionListener getKeyboardActionListener();

    protected Activity getActivity() {
        return activity;
    }

    public void registerWidget(final EditText editText) {
        // Keeps the system keyboard from opening when the field gets focus; this call needs API
        // 21.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                show(v);
            } else {
                hide();
            }
        });
        // A click on an already focused field brings no focus change, so the click opens the
        // keyboard again.
        editText.setOnClickListener(this::show);
    }

    public void show(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
    }

    public void hide() {
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }

    public boolean isVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }
}

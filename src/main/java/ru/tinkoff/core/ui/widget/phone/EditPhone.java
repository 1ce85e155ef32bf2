/*
 * Phone-number input field built on MaskedEditText. Each constructor runs init to set the phone
 * mask, a single-line bottom-aligned layout and keyboard hiding, then sets the right-hand
 * address-book icon either to its default or from XML attributes. When focus changes, the view may
 * hide the soft keyboard and then passes the new focus state to the one registered listener.
 */
package ru.tinkoff.core.ui.widget.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import ru.tinkoff.core.ui.R;
import ru.tinkoff.core.ui.widget.masked.MaskedEditText;

/**
 * Widget for entering mobile numbers.
 */
public class EditPhone extends MaskedEditText {
    private static final String TAG = EditPhone.class.getName();
    private static final boolean DEFAULT_ICON_VISIBILITY = true;
    private OnFocusChangedListener onFocusChangedListener;
    /**
     * Set to true by init, so every instance hides the keyboard on focus changes until a caller
     * turns it off.
     */
    private boolean hideKeyboardOnFocusChanged;

    public interface OnFocusChangedListener {

        void onFocusChanged(boolean focused);

    }

    public EditPhone(final Context context) {
        super(context);
        init();
        setIconVisibility(DEFAULT_ICON_VISIBILITY);
    }

    public EditPhone(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
        applyAttributes(attrs);
    }

    public EditPhone(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
        applyAttributes(attrs);
    }

    protected void init() {
        setRawInputType(Configuration.KEYBOARD_12KEY);

        // The mask text comes from the same string resource that PhoneNumberUtils.getFallbackMask
        // returns.
        setMask(getContext().getString(R.string.core_default_phone_mask), '_', true);

        setSingleLine(true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setSelection(getText().length());
        // OR-ing keeps the input type already set and only adds the flag that turns off
        // suggestions.
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setGravity(Gravity.BOTTOM);
        setHideKeyboardOnFocusChanged(true);
    }

    protected void applyAttributes(final AttributeSet attrs) {
        TypedArray a = null;
        try {
            // Reads the EditPhone styleable set; icon_visibility defaults to true when absent,
            // which matches the one-argument constructor.
            a = getContext().obtainStyledAttributes(attrs, R.styleable.EditPhone);
            final boolean iconVisibility = a.getBoolean(R.styleable.EditPhone_icon_visibility, DEFAULT_ICON_VISIBILITY);
            setIconVisibility(iconVisibility);
        } finally {
            if (a != null) {
                // A TypedArray must be recycled after use; doing it in finally also covers an
                // exception thrown while reading.
                a.recycle();
            }
        }
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // automatically hide keyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs both when focus is gained and when it is lost; the window token tells the input
        // method manager which window to act on.
        if (imm != null && hideKeyboardOnFocusChanged) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // The listener runs after the base class and the keyboard step, and it receives only the
        // focused flag.
        if (onFocusChangedListener != null) {
            onFocusChangedListener.onFocusChanged(focused);
        }
    }

    public void setOnFocusChangedListener(final OnFocusChangedListener onFocusChangedListener) {
        this.onFocusChangedListener = onFocusChangedListener;
    }

    public void setIconVisibility(final boolean iconVisibility) {
        if (iconVisibility) {
            // Only the right-hand drawable slot is used; passing 0 leaves the other three empty.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cw_ic_addressbook, 0);
        }
        else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void setHideKeyboardOnFocusChanged(final boolean hideKeyboardOnFocusChanged) {
        this.hideKeyboardOnFocusChanged = hideKeyboardOnFocusChanged;
    }

}

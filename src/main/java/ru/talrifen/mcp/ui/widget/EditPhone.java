/*
 * Phone number input built on MaskedMaterialEditText. Each constructor runs initialize, which
 * applies the phone mask from resources, limits the length to that mask, sets phone input flags
 * and adds a filter for a leading 8. The XML constructors then read the icon setting from
 * attributes. Focus changes can hide the soft keyboard and are passed on to one registered
 * listener.
 */
package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.operation.MaskedMaterialEditText;

public class EditPhone extends MaskedMaterialEditText {

    private OnFocusChangedListener onFocusChangedListener;
    /**
     * When true, every focus change, gained or lost, hides the soft keyboard; it is false until
     * setHideKeyboardOnFocusChanged sets it.
     */
    private boolean hideKeyboardOnFocusChanged;

    private static final boolean DEFAULT_ICON_VISIBILITY = false;

    public EditPhone(Context context) {
        super(context);
        initialize();
        setIconVisibility(DEFAULT_ICON_VISIBILITY);
    }

    public EditPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        applyAttributes(attrs);

    }

    public EditPhone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        applyAttributes(attrs);

    }

    private void initialize() {
        // The mask string also sets the maximum length below, so the field never holds more
        // characters than the mask has.
        String pattern = getContext().getString(R.string.cw_default_phone_mask);
        setRawInputType(InputType.TYPE_CLASS_PHONE);
        setMask(pattern, '_', true);
        setSingleLine(true);
        setMaxLength(pattern.length());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setSelection(getText().length());
        // This call runs after setRawInputType and leaves the field with phone input plus the
        // no-suggestions flag.
        setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setGravity(Gravity.BOTTOM);
        // typing "8" into an empty field starts the number with the "+7" country code
        addInputFilter((InputFilter) (source, start, end, dest, dstart, dend) -> {
            if (source.equals("8") && dest.toString().equals("")) {
                return "+7";
            }
            // Returning null keeps any other input as typed.
            return null;
        });
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.EditPhone);
            // Index 0 of the EditPhone styleable holds the icon visibility, which falls back to
            // false when the attribute is absent.
            final boolean iconVisibility = a.getBoolean(0, DEFAULT_ICON_VISIBILITY);
            setIconVisibility(iconVisibility);
        } finally {
            // Recycling in finally returns the TypedArray even when reading it throws.
            if (a != null) {
                a.recycle();
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && hideKeyboardOnFocusChanged) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
        // The listener gets the new focus state after the keyboard step; without a listener only
        // the keyboard step runs.
        if (onFocusChangedListener != null) {
            onFocusChangedListener.onFocusChanged(focused);
        }
    }

    public void setOnFocusChangedListener(OnFocusChangedListener onFocusChangedListener) {
        this.onFocusChangedListener = onFocusChangedListener;
    }

    public void setIconVisibility(boolean visible) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setHideKeyboardOnFocusChanged(boolean hide) {
        hideKeyboardOnFocusChanged = hide;
    }

    public interface OnFocusChangedListener {
        void onFocusChanged(boolean hasFocus);
    }

}

/*
 * Text view that displays a value formatted by a mask pattern, with all masking done by an
 * AbstractMaskedView delegate whose setText and getText are wired to this view. The pattern and
 * mask come from XML attributes or setMask. Any String passed to setText is treated as an unmasked
 * value and formatted.
 */
package ru.tinkoff.core.ui.widget.masked;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.tinkoff.core.ui.R;

public class MaskedTextView extends TextView implements MaskedView {
    protected AbstractMaskedView maskedView;

    public MaskedTextView(Context context) {
        super(context);
        initialize();
    }

    public MaskedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        applyAttributes(attrs);
    }

    public MaskedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        applyAttributes(attrs);
    }

    public boolean isMaskSet() {
        return this.maskedView.isMaskSet();
    }

    @Override
    public void setMask(String pattern, Character maskCharacter, boolean showPattern) {
        this.maskedView.setMask(pattern, maskCharacter, showPattern);
        getText();
    }

    @Override
    public void setMaskedValue(String maskedValue) {
        this.maskedView.setMaskedValue(maskedValue);
    }

    @Override
    public String getMaskedValue() {
        return this.maskedView.getMaskedValue();
    }

    @Override
    public void setUnmaskedValue(CharSequence unmaskedValue) {
        this.maskedView.setUnmaskedValue(unmaskedValue);
    }

    @Override
    public String getUnmaskedValue() {
        return this.maskedView.getUnmaskedValue();
    }

    public String getPattern() {
        return this.maskedView.getPattern();
    }

    public boolean isShowPattern() {
        return this.maskedView.isShowPattern();
    }

    public Character getMaskCharacter() {
        return this.maskedView.getMaskCharacter();
    }

    /**
     * Overloads TextView.setText(CharSequence) for String arguments only; calls whose argument is
     * typed as another CharSequence bypass masking.
     */
    public void setText(String text) {
        setUnmaskedValue(text);
    }

    /**
     * Protected so a subclass can install another delegate; runs from the constructors before
     * applyAttributes.
     */
    protected void initialize() {
        this.maskedView = new AbstractMaskedView() {
            @Override
            public void setText(CharSequence text) {
                // The argument is typed CharSequence, so this reaches TextView.setText rather than
                // the String overload, which would loop back into setUnmaskedValue.
                MaskedTextView.this.setText(text);
            }

            @Override
            public CharSequence getText() {
                return MaskedTextView.this.getText();
            }
        };
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedTextView);
            this.maskedView.showPattern = typedArray.getBoolean(R.styleable.MaskedTextView_showPattern, false);
            // The mask is applied only when both attributes exist, and only the first character of
            // maskCharacter is used.
            if (typedArray.hasValue(R.styleable.MaskedTextView_pattern) && typedArray.hasValue(R.styleable.MaskedTextView_maskCharacter)) {
                setMask(
                        typedArray.getString(R.styleable.MaskedTextView_pattern),
                        typedArray.getString(R.styleable.MaskedTextView_maskCharacter).charAt(0),
                        this.maskedView.showPattern
                );
            }
            // Text already set from XML during construction is set again as an unmasked value, so
            // it is shown in the pattern's format.
            if (!TextUtils.isEmpty(getText())) {
                setUnmaskedValue(getText());
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }
}

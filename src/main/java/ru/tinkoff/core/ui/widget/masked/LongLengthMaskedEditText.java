/*
 * Edit field that masks input only up to the pattern's length and accepts later characters as
 * typed, using a LongLengthMaskedView as its delegate. The pattern is never shown as placeholders.
 * The inherited watcher logic runs only while the text is shorter than the pattern.
 */
package ru.tinkoff.core.ui.widget.masked;

import android.content.Context;
import android.util.AttributeSet;

/**
 * EditText with masked text.
 * Works same as {@link MaskedEditText} but allows values length to be longer that specified pattern
 * (like in {@link LongLengthMaskedTextView}).
 */
public class LongLengthMaskedEditText extends MaskedEditText {
    public LongLengthMaskedEditText(final Context context) {
        super(context);
    }

    public LongLengthMaskedEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LongLengthMaskedEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMask(final String pattern, final Character maskCharacter, final boolean showPattern) {
        // showPattern is forced to false whatever the caller passes, so the text never holds
        // placeholders and isFilled compares lengths.
        super.setMask(pattern, maskCharacter, false);
    }

    @Override
    protected void initMaskedView() {
        // Runs from the MaskedEditText constructors, before this class's constructors finish;
        // getText hands the delegate a String copy of the editable.
        maskedView = new LongLengthMaskedView() {
            @Override
            public void setText(final CharSequence text) {
                LongLengthMaskedEditText.this.setText(text);
            }

            @Override
            public CharSequence getText() {
                return LongLengthMaskedEditText.this.getText().toString();
            }
        };
    }

    @Override
    protected void initTextWatcher() {
        addTextChangedListener(new MaskedTextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                final String pattern = getPattern();
                // The view text is read before the change in beforeTextChanged and after it in
                // onTextChanged, so for one edit that reaches the pattern's length the two checks
                // can differ and only the first callback runs.
                if (pattern == null || LongLengthMaskedEditText.this.getText().length() < pattern.length()) {
                    super.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                final String pattern = getPattern();
                if (pattern == null || LongLengthMaskedEditText.this.getText().length() < pattern.length()) {
                    super.onTextChanged(s, start, before, count);
                }
            }
        });
    }
}

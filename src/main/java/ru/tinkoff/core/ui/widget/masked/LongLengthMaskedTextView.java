/*
 * Text view whose masking delegate is a LongLengthMaskedView, so values longer than the pattern
 * keep their extra characters.
 */
package ru.tinkoff.core.ui.widget.masked;

import android.content.Context;
import android.util.AttributeSet;

public class LongLengthMaskedTextView extends MaskedTextView {
    public LongLengthMaskedTextView(final Context context) {
        super(context);
    }

    public LongLengthMaskedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LongLengthMaskedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize() {
        // Runs from the MaskedTextView constructors before applyAttributes, so XML pattern and
        // text already go through this delegate.
        this.maskedView = new LongLengthMaskedView() {
            @Override
            public void setText(final CharSequence text) {
                LongLengthMaskedTextView.this.setText(text);
            }

            @Override
            public CharSequence getText() {
                return LongLengthMaskedTextView.this.getText();
            }
        };
    }
}

/*
 * TextView that reformats any non-null text before showing it. A value of exactly 20 characters is
 * split into groups of five separated by spaces; other lengths pass through unchanged.
 */
package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for formatting resolution numbers
 */
public class FormatedResolutionNumberView extends TextView {

    private static final int LENGTH_OLD = 20; // длина для значений поля Document/ResolutionNumber

    public FormatedResolutionNumberView(Context context) {
        super(context);
    }

    public FormatedResolutionNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormatedResolutionNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null) {
            text = getFormattedString(text.toString());
            super.setText(text, type);
        }
    }

    /**
     * formatting a 20-character value to <code>"XXXXX XXXXX XXXXX XXXXX"</code>, other values are left as is
     */
    private String getFormattedString(String text) {
        String txt;
        if(text == null) {
            txt = null;
        } else {
            switch (text.length()) {
                case LENGTH_OLD:
                    // The lookahead skips the last group, so no trailing space is added:
                    // "12345678901234567890" becomes "12345 67890 12345 67890". A 19-character
                    // value takes the default branch unchanged.
                    txt = text.replaceAll("(.{5})(?!$)", "$1 ");
                    break;
                default:
                    txt = text;
                    break;
            }
        }

        return txt;
    }
}

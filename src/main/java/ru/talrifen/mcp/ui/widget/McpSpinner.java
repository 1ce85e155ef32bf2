package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The older version's drop-down list field with a hint, a floating label and an error text (the hint
 * is the view's content description; nothing draws the label or the error).
 */
public class McpSpinner extends AppCompatSpinner {

    private CharSequence hint;
    private CharSequence error;
    private int floatingLabel;
    private CharSequence floatingLabelText;

    public McpSpinner(Context context) {
        super(context);
    }

    public McpSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public McpSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Also sets the content description, so accessibility services read the hint.
     */
    public void setHint(CharSequence hint) {
        this.hint = hint;
        setContentDescription(hint);
    }

    public void setError(CharSequence error) {
        this.error = error;
    }

    public void setFloatingLabel(int mode) {
        floatingLabel = mode;
    }

    public void setFloatingLabelText(CharSequence floatingLabelText) {
        this.floatingLabelText = floatingLabelText;
    }

    /**
     * Always 0: no space is reserved for a floating label.
     */
    public int getFloatingLabelPadding() {
        return 0;
    }

    public int getFloatingLabelTextSize() {
        return 0;
    }

    /**
     * Plain top padding; nothing is added for a label.
     */
    public int getInnerPaddingTop() {
        return getPaddingTop();
    }
}

package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The older version's text field: it keeps the regular expression its text is checked with and a
 * pre-validation step that turns the typed text into the value checked, and can be marked as wrong.
 */
public class McpEditText extends AppCompatEditText {

    private String regExp;
    private PreValidation preValidation;

    /**
     * Passes null attrs; subclasses reading attributes must accept that.
     */
    public McpEditText(Context context) {
        super(context);
        applyAttrs(null);
    }

    public McpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttrs(attrs);
    }

    public McpEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttrs(attrs);
    }

    /**
     * Reads the field's own attributes; the base field has none.
     */
    protected void applyAttrs(AttributeSet attrs) {
    }

    public void setRegExp(String regExp) {
        this.regExp = regExp;
    }

    public void setPreValidation(PreValidation preValidation) {
        this.preValidation = preValidation;
    }

    /**
     * Shows the field as wrong (activated state) or clears that.
     */
    public void markError(boolean error) {
        // Relies on the drawable's activated state to draw the error look.
        setActivated(error);
    }

    /**
     * Turns the typed text into the value that is validated.
     */
    public interface PreValidation {
        String apply(String text);
    }
}

/*
 * Wraps an McpSpinner from the uifield_spinner layout in the common BaseUiField frame, and
 * forwards enablement, errors, hints, the floating label, the adapter, listeners and selection
 * straight to that inner spinner. Callers supply the items through setAdapter and read the choice
 * back through getSelectedItem or getSelectedItemPosition. The only logic of its own is
 * adjustIconMargins, which lines the field icon up with the spinner's text row using the spinner's
 * padding and label sizes.
 */
package ru.talrifen.mcp.ui.uifields;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.widget.McpSpinner;
import ru.talrifen.cards.Logger;

/**
 * Spinner для выбора значения
 * Исходные данные для спинера определяет адаптер
 */

public class SpinnerUiField extends BaseUiField {
    private McpSpinner spinnerField;

    public SpinnerUiField(Context context) {
        // Delegates to the two-argument constructor with null attributes, so init skips the
        // styled-attribute block.
        this(context, null);
    }

    public SpinnerUiField(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRootLayout(attrs, R.layout.uifield_spinner);
    }

    public SpinnerUiField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRootLayout(attrs, R.layout.uifield_spinner);
    }

    @Override
    protected void init(AttributeSet attrs) {
        // The lookup runs against root, so it needs the root layout already inflated; every other
        // method uses spinnerField and depends on this lookup having run.
        spinnerField = (McpSpinner) root.findViewById(R.id.uifield_spinner);
        if (attrs != null) {
            TypedArray styledAttrs = null;
            try {
                styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.UiFieldsSpinner);
            } catch (Exception e) {
                Logger.e(this.getClass().getSimpleName(), " ", e);
            } finally {
                if (styledAttrs != null) {
                    // Recycling in finally releases the TypedArray even when reading the
                    // attributes throws.
                    styledAttrs.recycle();
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Unlike setFieldEnabled, this also passes the state to the container through super, so
        // both the wrapper and the inner spinner change.
        super.setEnabled(enabled);
        spinnerField.setEnabled(enabled);
    }

    @Override
    public void setError(CharSequence charSequence) {
        // The error goes only to the inner spinner, and the base implementation is not called.
        spinnerField.setError(charSequence);
    }

    @Override
    public void setFieldEnabled(boolean enabled) {
        spinnerField.setEnabled(enabled);
    }

    @Override
    public UiFieldType getType() {
        return UiFieldType.SPINNER;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinnerField.setOnItemSelectedListener(listener);
    }

    @Override
    public void setTextHint(CharSequence textHint) {
        super.setTextHint(textHint);

        spinnerField.setHint(textHint);
        spinnerField.setFloatingLabelText(textHint);
    }

    @Override
    public void setFloatingLabelType(@FloatingLabelType int type) {
        super.setFloatingLabelType(type);
        spinnerField.setFloatingLabel(type);
    }

    public McpSpinner getSpinnerField() {
        return spinnerField;
    }

    public void setHint(String text) {
        spinnerField.setHint(text);
    }

    public Object getSelectedItem() {
        return spinnerField.getSelectedItem();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinnerField.setAdapter(adapter);
    }

    @Override
    protected void adjustIconMargins() {
        super.adjustIconMargins();

        //пытаемся выровнять иконку по спинеру
        boolean floatingLabel = floatingLabelMode != 0;
        ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) fieldIco.getLayoutParams();
        int rightMargin = iconLayoutParams.rightMargin;
        // A floating label adds its text size. For inner padding 8, label text size 12 and label
        // padding 4, the top margin is 24 with a label and 12 without one. The left and bottom
        // margins are reset to 0 and the existing right margin is kept.
        int topMargin = floatingLabel
                ? spinnerField.getInnerPaddingTop() + spinnerField.getFloatingLabelTextSize() + spinnerField.getFloatingLabelPadding()
                : spinnerField.getInnerPaddingTop() + spinnerField.getFloatingLabelPadding();

        iconLayoutParams.setMargins(0, topMargin, rightMargin, 0);
    }

    public int getSelectedItemPosition() {
        return spinnerField.getSelectedItemPosition();
    }

    public void setSelection(int position, boolean animate) {
        spinnerField.setSelection(position, animate);
    }
}

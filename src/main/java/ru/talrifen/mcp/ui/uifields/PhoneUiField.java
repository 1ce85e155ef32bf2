/*
 * Phone input field wrapping an EditPhone, a MaterialEditText with masked and unmasked values.
 * Construction inflates the phone layout through initRootLayout, and init finds the edit view.
 * Hint, floating-label mode, error, enabling and validation calls are forwarded to that view.
 * Numbers are normalized before they are set, and are read either unmasked or as a digit string
 * with +7 turned into 8.
 */
package ru.talrifen.mcp.ui.uifields;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.operation.PhoneUtils;
import ru.talrifen.mcp.ui.widget.EditPhone;
import ru.talrifen.cards.Logger;
import android.view.ViewGroup.MarginLayoutParams;

public class PhoneUiField extends BaseUiField {
    private EditPhone phoneField;

    /**
     * This constructor inflates the layout without any attributes.
     */
    public PhoneUiField(Context context) {
        super(context);
        initRootLayout(null, R.layout.uifield_phone);
    }

    public PhoneUiField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRootLayout(attrs, R.layout.uifield_phone);
    }

    public PhoneUiField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRootLayout(attrs, R.layout.uifield_phone);
    }

    @Override
    protected void init(AttributeSet attrs) {
        phoneField = (EditPhone) root.findViewById(R.id.uifield_phone);
        if (attrs != null) {
            TypedArray typed = null;
            try {
                typed = getContext().obtainStyledAttributes(attrs, R.styleable.UiFieldsPhone);
                if (typed == null) return;
            } catch (Exception e) {
                // Attribute failures are logged and ignored.
                Logger.e(getClass().getSimpleName(), " ", e);
            } finally {
                if (typed != null) typed.recycle();
            }
        }
    }

    @Override
    public void setError(CharSequence error) {
        phoneField.setError(error);
    }

    @Override
    public void setFieldEnabled(boolean enabled) {
        phoneField.setEnabled(enabled);
    }

    @Override
    public void setTextHint(CharSequence hint) {
        super.setTextHint(hint);
        phoneField.setHint(hint);
        phoneField.setFloatingLabelText(hint);
    }

    /**
     * Enables both the container and the edit view and picks a text colour for each state;
     * setFieldEnabled only toggles the edit view and leaves the colour.
     */
    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        phoneField.setEnabled(enabled);
        if (enabled) {
            phoneField.setTextColor(getResources().getColor(R.color.text_body2_grey));
        } else {
            phoneField.setTextColor(getResources().getColor(R.color.grey_5));
        }
    }

    @Override
    public void setFloatingLabelType(@FloatingLabelType int type) {
        super.setFloatingLabelType(type);
        // The mode constant is passed unchanged to MaterialEditText.setFloatingLabel.
        phoneField.setFloatingLabel(type);
    }

    public MaterialEditText getPhoneField() {
        return phoneField;
    }

    public String getPhoneNumber() {
        // Returns the value without mask characters, as EditPhone reports it.
        return phoneField.getUnmaskedValue();
    }

    public String getPhoneNumberStartingWith8() {
        // Every +7, not only a leading one, becomes 8, and then spaces, hyphens and parentheses
        // are removed. For example, +7 (999) 123-45-67 gives 89991234567.
        return phoneField.getMaskedValue()
                .replaceAll("\\+7", "8")
                .replaceAll(" ", "")
                .replaceAll("-", "")
                .replaceAll("\\(", "")
                .replaceAll("\\)", "");
    }

    public PhoneUiField setPhoneNumber(String number) {
        // The input is normalized by PhoneUtils before it becomes the unmasked value.
        phoneField.setUnmaskedValue(PhoneUtils.normalizePhoneNumber(number));
        return this;
    }

    public PhoneUiField setSelection(int pos) {
        phoneField.setSelection(pos);
        return this;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        phoneField.addTextChangedListener(watcher);
    }

    public void setAutoValidate(boolean autoValidate) {
        phoneField.setAutoValidate(autoValidate);
    }

    public void setValidateOnFocusLost(boolean validateOnFocusLost) {
        phoneField.setValidateOnFocusLost(validateOnFocusLost);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        phoneField.setOnEditorActionListener(l);
    }

    public boolean validate() {
        return phoneField.validate();
    }

    @Override
    protected void adjustIconMargins() {
        super.adjustIconMargins();
        boolean enabledFloatingLabelWithoutHug = (floatingLabelMode != FLOATING_LABEL_NONE);
        MarginLayoutParams timelp = (MarginLayoutParams) fieldIco.getLayoutParams();
        int rightMargin = timelp.rightMargin;
        // Same rule as in DateUiField: the top margin is inner top padding plus label padding,
        // plus the label text size only when a floating label is used. For example, 16 + 12 + 8
        // gives 36 with a label and 24 without. The left and bottom margins are zeroed and the
        // right margin is kept.
        int tmargin = enabledFloatingLabelWithoutHug
                ? phoneField.getInnerPaddingTop() + (phoneField.getFloatingLabelTextSize() + phoneField.getFloatingLabelPadding())
                : phoneField.getInnerPaddingTop() + phoneField.getFloatingLabelPadding();
        timelp.setMargins(0, tmargin, rightMargin, 0);
    }
}

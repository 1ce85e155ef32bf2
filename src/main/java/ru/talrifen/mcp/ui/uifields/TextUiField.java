/*
 * Wraps a MaterialEditText from the uifield_text layout in the BaseUiField frame and configures it
 * from the UiFieldsText XML attributes: length limit, single-line mode and input type. Most
 * methods forward to the inner field, while the text and selection setters and the validator
 * helpers return this so calls can be chained. Validators added through addValidatorByType or
 * addEmptyTextValidator pile up on the field and are run by validate; setAutoValidate and
 * setValidateOnFocusLost pass their flags to the field unchanged. getType works out the reported
 * field type from the current input type instead of a stored value.
 */
package ru.talrifen.mcp.ui.uifields;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.validators.DriverLicenseValidator;
import ru.talrifen.mcp.business.validators.PenaltyActValidator;
import ru.talrifen.mcp.business.validators.PersonNameValidator;
import ru.talrifen.mcp.business.validators.ValidatorTypes;
import ru.talrifen.cards.Logger;

/**
 * Сборка для текстового поля, например имени владельца прав, email
 *
 */
public class TextUiField extends BaseUiField {
    private MaterialEditText textField;
    /**
     * One shared empty array that setMaxLength uses to remove every input filter when there is no
     * limit.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    public TextUiField(Context context) {
        this(context, null);
    }

    public TextUiField(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRootLayout(attrs, R.layout.uifield_text);
    }

    public TextUiField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRootLayout(attrs, R.layout.uifield_text);
    }

    @Override
    protected void init(AttributeSet attrs) {

        textField = (MaterialEditText) root.findViewById(R.id.uifield_text);

        // -1 marks an attribute as absent: there is no length limit, and the input type from the
        // layout is left as it is.
        int maxLength = -1;
        boolean singleLine = true;
        int inputType = -1;

        if (attrs != null) {
            TypedArray styledAttrs = null;
            try {
                styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.UiFieldsText);

                // These indices are positions within the UiFieldsText styleable array, not
                // attribute ids. If reading throws, the defaults above stay in force.
                maxLength = styledAttrs.getInt(1, -1);
                singleLine = styledAttrs.getBoolean(2, true);
                inputType = styledAttrs.getInt(0, -1);
            } catch (Exception e) {
                Logger.e(this.getClass().getSimpleName(), " ", e);
            } finally {
                if (styledAttrs != null)
                    styledAttrs.recycle();
            }

        }

        // These run even without attributes, so by default the filters are replaced by NO_FILTERS
        // and single-line mode is turned on.
        setMaxLength(maxLength);
        setSingleLine(singleLine);
        if(inputType!=-1){
            textField.setInputType(inputType);
        }

    }

    @Override
    public void setError(CharSequence errorText) {
        // The error is set directly on the inner field, and the base implementation is not called.
        textField.setError(errorText);
    }

    @Override
    public void setFieldEnabled(boolean enabled) {
        textField.setEnabled(enabled);
    }

    @Override
    public UiFieldType getType() {
        // Only the TYPE_CLASS_NUMBER bit (value 2) is tested. setNumberInputType gives 2, which
        // reads as INTEGER. setEmailAddressInputType gives 0x21, whose bit 2 is clear, so it reads
        // as TEXT.
        return ((textField.getInputType() & InputType.TYPE_CLASS_NUMBER) == 0) ? UiFieldType.TEXT : UiFieldType.INTEGER;
    }

    @Override
    public void setTextHint(CharSequence textHint) {
        super.setTextHint(textHint);

        textField.setHint(textHint);
        textField.setFloatingLabelText(textHint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Besides enabling, the text color switches between the body grey and the lighter grey_5,
        // so a disabled field looks dimmed.
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        if (enabled) {
            textField.setTextColor( getResources().getColor(R.color.text_body2_grey));
        } else {
            textField.setTextColor( getResources().getColor(R.color.grey_5));
        }

    }

    @Override
    public void setFloatingLabelType(@FloatingLabelType int type) {
        super.setFloatingLabelType(type);
        textField.setFloatingLabel(type);
    }

    public TextUiField setText(CharSequence text) {
        textField.setText(text);
        return this;
    }

    public TextUiField setSelection(int index) {
        textField.setSelection(index);
        return this;
    }

    public void setInputType(int inputType) {
        textField.setInputType(inputType);
    }

    public void setNumberInputType() {
        textField.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setEmailAddressInputType() {
        textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void setMaxLength(int maxLength) {
        // Explicitly setting the filter will overwrite any xml limit
        if (maxLength >= 0) {
            textField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            // Any negative value, such as the -1 default from init, clears all filters, including
            // any set earlier through setFilters.
            textField.setFilters(NO_FILTERS);
        }
    }

    public void setSingleLine(boolean singleLine) {
        textField.setSingleLine(singleLine);
    }

    public String getText() {
        // Returns the current contents as a String, so later edits to the field do not change the
        // returned value.
        return textField.getText().toString();
    }

    public MaterialEditText getTextField() {
        return textField;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        textField.addTextChangedListener(watcher);
    }

    /**
     * Each call adds validators on top of the earlier ones and removes none. A type without a case
     * here adds nothing, and the field is returned either way for chaining.
     */
    public TextUiField addValidatorByType(ValidatorTypes validatorType, String errorMessage) {
        switch (validatorType) {
            case PERSON_NAME:
                textField.addValidator(new METValidator(errorMessage) {
                    @Override
                    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                        return PersonNameValidator.validate(text.toString());
                    }
                });
            case PERSON_NAME_CAN_BE_EMPTY:
                textField.addValidator(new METValidator(errorMessage) {
                    @Override
                    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                        // isEmpty lets an empty field pass, so only text that is present has to be
                        // a valid person name.
                        return isEmpty || PersonNameValidator.validate(text.toString());
                    }
                });
                break;

            case PENALTY_ACT:
                textField.addValidator(new METValidator(errorMessage) {
                    @Override
                    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                        return PenaltyActValidator.validate(text.toString());
                    }
                });
                break;

            case DRIVER_LICENSE:
                textField.addValidator(new METValidator(errorMessage) {
                    @Override
                    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                        return DriverLicenseValidator.validate(text.toString());
                    }
                });
                break;

        }

        return this;
    }

    public TextUiField addEmptyTextValidator(String errorMessage) {
        textField.addValidator(new METValidator(errorMessage) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                // Fails only on empty text, reporting the errorMessage passed in.
                return !isEmpty;
            }
        });
        return this;
    }

    public void setAutoValidate(boolean autoValidate) {
        textField.setAutoValidate(autoValidate);
    }

    public void setValidateOnFocusLost(boolean validateOnFocusLost) {
        textField.setValidateOnFocusLost(validateOnFocusLost);
    }

    public boolean validate() {
        // Runs the validators added through addValidatorByType and addEmptyTextValidator on the
        // inner field.
        return textField.validate();
    }

    public void setFilters(InputFilter[] filters) {
        textField.setFilters(filters);
    }


    @Override
    protected void adjustIconMargins() {
        super.adjustIconMargins();

        //пытаемся выровнять иконку по текстовому полю
        boolean floatingLabel = floatingLabelMode != 0;
        ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) fieldIco.getLayoutParams();
        int rightMargin = iconLayoutParams.rightMargin;
        // The alignment matches the spinner field. The top margin is inner padding plus label
        // padding, plus the label text size when floatingLabelMode is non-zero: for 10, 4 and 12
        // that gives 26, or 14 without a label. The left and bottom margins become 0.
        int topMargin = floatingLabel
                ? textField.getInnerPaddingTop() + textField.getFloatingLabelTextSize() + textField.getFloatingLabelPadding()
                : textField.getInnerPaddingTop() + textField.getFloatingLabelPadding();

        iconLayoutParams.setMargins(0, topMargin, rightMargin, 0);
    }

    protected void setFocusFraction() {
        // Pins the inner field's focus fraction at its full value of 1.
        textField.setFocusFraction(1f);
    }
}

// Stand-in for MaterialEditText (com.rengwuxian.materialedittext 2.1.4 is served but extends the old
// support library's AppCompatEditText, which is not on the classpath): an EditText that runs its
// validators and shows the first failing one's message as its error; the floating label is kept as
// text and drawn by nothing.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.ArrayList;
import java.util.List;

public class MaterialEditText extends AppCompatEditText {
    public static final int FLOATING_LABEL_NONE = 0;
    public static final int FLOATING_LABEL_NORMAL = 1;
    public static final int FLOATING_LABEL_HIGHLIGHT = 2;

    private final List<METValidator> validators = new ArrayList<>();
    private int floatingLabel = FLOATING_LABEL_NONE;
    private CharSequence floatingLabelText;
    private boolean autoValidate;
    private boolean validateOnFocusLost;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public MaterialEditText addValidator(METValidator validator) {
        validators.add(validator);
        return this;
    }

    public void clearValidators() {
        validators.clear();
    }

    public void setFocusFraction(float fraction) {
    }

    public boolean validate() {
        CharSequence text = getText();
        boolean isEmpty = TextUtils.isEmpty(text);
        for (METValidator validator : validators) {
            if (!validator.isValid(text, isEmpty)) {
                setError(validator.getErrorMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }

    public boolean validateWith(METValidator validator) {
        CharSequence text = getText();
        boolean valid = validator.isValid(text, TextUtils.isEmpty(text));
        setError(valid ? null : validator.getErrorMessage());
        return valid;
    }

    /**
     * Only stored in this stub; the library validates as the text changes when this is on.
     */
    public void setAutoValidate(boolean autoValidate) {
        this.autoValidate = autoValidate;
    }

    /**
     * Only stored; losing focus runs no validation here, unlike the library.
     */
    public void setValidateOnFocusLost(boolean validateOnFocusLost) {
        this.validateOnFocusLost = validateOnFocusLost;
    }

    public void setFloatingLabel(int mode) {
        floatingLabel = mode;
    }

    public void setFloatingLabelText(CharSequence floatingLabelText) {
        this.floatingLabelText = floatingLabelText;
    }

    /**
     * Fixed at zero in this stub; the library returns the label's padding in pixels.
     */
    public int getFloatingLabelPadding() {
        return 0;
    }

    public int getFloatingLabelTextSize() {
        return 0;
    }

    public int getInnerPaddingTop() {
        return getPaddingTop();
    }
}

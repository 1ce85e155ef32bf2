// Stand-in for MaterialEditText's validator (com.rengwuxian.materialedittext 2.1.4 is served but
// extends the old support library's AppCompatEditText, which is not on the classpath): a check with
// the error message shown when it fails.
package com.rengwuxian.materialedittext.validation;

public abstract class METValidator {
    protected String errorMessage;

    public METValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public abstract boolean isValid(CharSequence text, boolean isEmpty);
}

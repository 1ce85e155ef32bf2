/*
 * Date input field: a non-editable MaterialEditText shows the chosen date and opens a date picker
 * dialog when tapped. The picked day becomes the Time held in the time field, the text becomes the
 * formatted date, and the OnTimeSetListener is notified. setTime does the same from code and also
 * moves the dialog to that date. getTime falls back to parsing the visible text when no Time is
 * held. Validation calls are forwarded to the edit text's validators.
 */
package ru.talrifen.mcp.ui.uifields;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.text.ParseException;
import java.util.Calendar;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.validators.PastDateValidator;
import ru.talrifen.mcp.ui.operation.DateLPickerDialog;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.StringUtils;
import ru.tinkoff.core.model.time.Time;
import android.view.ViewGroup.MarginLayoutParams;

public class DateUiField extends BaseUiField {
    public interface OnTimeSetListener {
        void onTimeSet(@Nullable Time time);
    }

    /**
     * Created once in internalInit during init, so setTime and setMinDate can be used right after
     * construction.
     */
    protected DateLPickerDialog dialog;
    /**
     * The last date set by the picker or setTime, or parsed lazily by getTime; null when there is
     * none.
     */
    protected Time time;
    private MaterialEditText dateField;
    protected OnTimeSetListener listener;

    public DateUiField(Context context) {
        this(context, null);
    }

    public DateUiField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRootLayout(attrs, R.layout.uifield_date);
    }

    public DateUiField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRootLayout(attrs, R.layout.uifield_date);
    }

    @Override
    protected void init(AttributeSet attrs) {
        // Must come before internalInit, which sets click handling on this view.
        dateField = (MaterialEditText) root.findViewById(R.id.uifield_date);
        internalInit();
        if (attrs != null) {
            TypedArray typed = null;
            try {
                typed = getContext().obtainStyledAttributes(attrs, R.styleable.UiFieldsDate);
                if (typed == null) return;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (typed != null) typed.recycle();
            }
        }
    }

    @Override
    public void setError(CharSequence error) {
        dateField.setError(error);
    }

    @Override
    public void setFieldEnabled(boolean enabled) {
        dateField.setEnabled(enabled);
    }

    @Override
    public UiFieldType getType() {
        return UiFieldType.DATE;
    }

    @Override
    public void setTextHint(CharSequence hint) {
        super.setTextHint(hint);
        dateField.setHint(hint);
        dateField.setFloatingLabelText(hint);
    }

    @Override
    public void setFloatingLabelType(@FloatingLabelType int type) {
        super.setFloatingLabelType(type);
        dateField.setFloatingLabel(type);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        dateField.addTextChangedListener(textWatcher);
    }

    public MaterialEditText getDateField() {
        return dateField;
    }

    public void setTime(Time time) {
        this.time = time;
        // A null Time clears the text but leaves the dialog on its previous date; the listener is
        // notified in both cases.
        if (time == null) {
            dateField.setText("");
        } else {
            dateField.setText(formatDate());
            dialog.setDate(time.getMilliseconds());
        }
        if (listener != null) listener.onTimeSet(time);
    }

    public Time getTime() {
        // Parsing happens only when no Time is held and text exists, and the result is cached in
        // time. On ParseException the trace is printed and null is returned.
        if (time == null && !StringUtils.isEmpty(getText())) {
            try {
                time = new Time(DateUtils.getInstance().fromDateToMls(getText()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    public String getText() {
        return dateField.getText().toString();
    }

    public void setValidationOnDefault(String errorMsg, boolean setValidation) {
        // Passing true adds a validator that accepts empty text or any text PastDateValidator
        // accepts, and each such call adds another one. Passing false removes every validator,
        // including one added by addEmptyDateValidator.
        if (setValidation)
            dateField.addValidator(new METValidator(errorMsg) {
                @Override
                public boolean isValid(@NonNull CharSequence s, boolean b) {
                    return b || PastDateValidator.validate(s.toString());
                }
            });
        else
            dateField.clearValidators();
    }

    public DateUiField addEmptyDateValidator(String errorMsg) {
        dateField.addValidator(new METValidator(errorMsg) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean b) {
                // The second argument is the emptiness flag, so empty text fails.
                return !b;
            }
        });
        return this;
    }

    public void setAutoValidate(boolean autoValidate) {
        dateField.setAutoValidate(autoValidate);
    }

    public void setValidateOnFocusLost(boolean validateOnFocusLost) {
        dateField.setValidateOnFocusLost(validateOnFocusLost);
    }

    public boolean validate() {
        return dateField.validate();
    }

    public boolean validateWithEmptyValidator(String errorMessage) {
        // Checks once with this validator without adding it to the field's list.
        return dateField.validateWith(new METValidator(errorMessage) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                return !isEmpty;
            }
        });
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    public void setMinDate(long minTime) {
        dialog.setMinDate(minTime);
    }

    protected String formatDate() {
        return DateUtils.getInstance().formatLongDate(time);
    }

    /**
     * Hook for subclasses; the date arguments are not used here.
     */
    protected DateLPickerDialog initDialog(Context c, int year, int month, int day) {
        return DateLPickerDialog.newInstance();
    }

    @Override
    protected void adjustIconMargins() {
        super.adjustIconMargins();
        // The top margin lines the icon up with the text line. With a floating label it is inner
        // top padding plus the label text size plus label padding; without one it is padding plus
        // label padding only. For example, padding 16, label size 12 and label padding 8 give 36
        // with a label and 24 without. The left and bottom margins become 0 and the right margin
        // is kept.
        boolean enabledFloatingLabelWithoutHug = (floatingLabelMode != FLOATING_LABEL_NONE);
        MarginLayoutParams timelp = (MarginLayoutParams) fieldIco.getLayoutParams();
        int rightMargin = timelp.rightMargin;
        int tmargin = enabledFloatingLabelWithoutHug
                ? dateField.getInnerPaddingTop() + (dateField.getFloatingLabelTextSize() + dateField.getFloatingLabelPadding())
                : dateField.getInnerPaddingTop() + dateField.getFloatingLabelPadding();
        timelp.setMargins(0, tmargin, rightMargin, 0);
    }

    private void internalInit() {
        Calendar now = DateUtils.getCalendar();
        now.setTimeInMillis(DateUtils.today().getMilliseconds());
        dialog = initDialog(getContext(),
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        // monthOfYear goes straight into Calendar.MONTH, so it is taken as zero-based; fields
        // other than year, month and day keep what getCalendar set. The dialog is dismissed before
        // the listener runs.
        dialog.setListener(
                (year, monthOfYear, dayOfMonth) -> {
                    Calendar cal = DateUtils.getCalendar();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    time = new Time(cal.getTimeInMillis());
                    dateField.setText(formatDate());
                    dialog.dismiss();
                    if (listener != null) listener.onTimeSet(time);
                }
        );
        // Not focusable and not long-clickable, so the text changes only through the picker or
        // setTime.
        dateField.setFocusable(false);
        dateField.setLongClickable(false);
        dateField.setOnClickListener(v -> {
            // The isAdded check stops the same fragment from being shown twice on repeated taps.
            // The context must be an Activity or the cast throws.
            if (!dialog.isAdded()) dialog.show(((Activity) getContext()).getFragmentManager(), null);
        });
    }
}

/*
 * Shows a date picker dialog whose OK button reports the picker's current date to the caller's
 * listener, and can keep the chosen date from going past a maximum. Both constructors hand the
 * base dialog a null listener and route the callback through initialize(). initialize() first
 * stores the picker, read by reflection, in a field. It then replaces the positive button with one
 * that reads that stored picker. With maximum values, setMaxDate() limits the picker, and
 * onDateChanged() pulls any later date back to the maximum.
 */
package ru.tinkoff.core.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

import ru.talrifen.cards.Logger;
import ru.tinkoff.core.ui.R;
import ru.tinkoff.core.util.DateUtils;

/**
 * DatePickerDialog with access to DatePicker.
 */
public class FixedDatePickerDialog extends DatePickerDialog {
    /**
     * Log tag; it holds the fully qualified class name.
     */
    private static final String TAG = FixedDatePickerDialog.class.getName();

    /**
     * The maximum date fields use the picker's convention, so the month is zero-based; they are
     * read only when isOnDateChangedOverriden is true.
     */
    private int maxYear;
    private int maxMonthOfYear;
    private int maxDayOfMonth;
    private boolean isOnDateChangedOverriden = false;

    /**
     * Cached by getDatePicker(); the positive button reads this field directly instead of calling
     * the getter.
     */
    private DatePicker datePicker;

    public FixedDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, null, year, monthOfYear, dayOfMonth);
        initialize(callBack);
    }

    public FixedDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, int maxYear, int maxMonthOfYear, int maxDayOfMonth) {
        super(context, null, year, monthOfYear, dayOfMonth);
        // Enables the maximum check in onDateChanged(); with the five-argument constructor it
        // stays false and the max fields are left at zero.
        isOnDateChangedOverriden = true;
        this.maxYear = maxYear;
        this.maxMonthOfYear = maxMonthOfYear;
        this.maxDayOfMonth = maxDayOfMonth;
        initialize(callBack);
        setMaxDate();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Compares year, then month, then day. Example: the maximum is year 2000, month 5, day 15,
        // and the user picks 2000, 5, 20. The day is greater, so the picker is reset to 2000, 5,
        // 15. The reset date itself passes the check.
        super.onDateChanged(view, year, month, day);
        if (isOnDateChangedOverriden && (year > maxYear ||
                (year == maxYear && month > maxMonthOfYear) ||
                (year == maxYear && month == maxMonthOfYear && day > maxDayOfMonth))) {
            view.updateDate(maxYear, maxMonthOfYear, maxDayOfMonth);
        }
    }

    public DatePicker getDatePicker() {
        try {
            // get datePicker private field from android.app.DatePickerDialog.class
            final Field datePickerField = DatePickerDialog.class.getDeclaredField("mDatePicker");
            datePickerField.setAccessible(true);
            datePicker = (DatePicker) datePickerField.get(this);
        } catch (Exception e) {
            // On failure the method logs and returns whatever was cached before, which is null if
            // no earlier read succeeded.
            Logger.e(TAG, "Unable to get DatePicker from DatePickerDialog.class", e);
        }
        return datePicker;
    }

    private void initialize(OnDateSetListener callBack) {
        // Must run before the button is set, because the click handler uses the cached datePicker
        // field and never calls the getter again.
        getDatePicker();
        setPickerOnDateSetListener(callBack);
    }

    private void setMaxDate() {
        final Calendar calendar = DateUtils.getCalendar();
        // Only year, month and day are set; the other calendar fields keep whatever
        // DateUtils.getCalendar() returned.
        calendar.set(maxYear, maxMonthOfYear, maxDayOfMonth);
        getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }

    private void setPickerOnDateSetListener(final OnDateSetListener listener) {
        setButton(DialogInterface.BUTTON_POSITIVE,
                getContext().getString(R.string.core_ok), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Does nothing when reflection failed or no callback was given; the dialog
                        // is still closed by the button as usual.
                        if (datePicker != null && listener != null) {
                            // Clears focus before reading, so the values are taken after focus has
                            // left any field inside the picker.
                            datePicker.clearFocus();
                            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                    }
                });
    }
}

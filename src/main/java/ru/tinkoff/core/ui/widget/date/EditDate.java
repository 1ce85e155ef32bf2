/*
 * Date field that opens a picker dialog with today's date when tapped, stores the picked day and
 * shows it formatted. Construction calls init(), which builds the dialog through initDialog() and
 * makes the field non-editable by keyboard. setMinAge() replaces that dialog with one whose start
 * date and maximum date are the same past day. DatePickerListener turns the picked year, month and
 * day into a Date and passes it to setDate().
 */
package ru.tinkoff.core.ui.widget.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import ru.tinkoff.core.ui.fragment.FixedDatePickerDialog;
import ru.tinkoff.core.util.DateUtils;

public class EditDate extends AbstractEditWidget<DatePickerDialog> {

    public EditDate(Context context) {
        super(context);
    }

    public EditDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditDate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Example: for age 18, the start date and the maximum are both today's day and month 18 years
     * back, so a later date cannot be chosen. This replaces the dialog, so a value set earlier
     * through setDate is not carried into it.
     */
    public void setMinAge(int age) {
        final Calendar calendar = DateUtils.getCalendar();
        calendar.setTime(DateUtils.today());
        calendar.add(Calendar.YEAR, -age);
        dialog = new FixedDatePickerDialog(getContext(), new DatePickerListener(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    protected void init() {
        final Calendar calendar = DateUtils.getCalendar();
        calendar.setTime(DateUtils.today());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        dialog = initDialog(getContext(), new DatePickerListener(), year, month, dayOfMonth);
        // With focus and long click disabled, a tap reaches the click handler instead of opening a
        // keyboard or text selection.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setLongClickable(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // Index 2 is the right-hand drawable; it is read here, before any setDate can change it.
        initialDrawable = getCompoundDrawables()[2];
    }

    @Override
    protected void updateDatePickerDate(long millis, DatePickerDialog dialog) {
        // Splits the instant into the calendar's year, zero-based month and day of month, the
        // values updateDate expects.
        final Calendar calendar = DateUtils.getCalendar();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        dialog.updateDate(year, month, dayOfMonth);
    }

    /**
     * Builds the dialog from getContext() and a new DatePickerListener; a subclass can override
     * this to supply another dialog.
     */
    protected DatePickerDialog initDialog(Context c, DatePickerListener datePickerListener, int year, int month, int dayOfMonth) {
        return new FixedDatePickerDialog(getContext(), new DatePickerListener(), year, month, dayOfMonth);
    }


    protected class DatePickerListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day are set; time-of-day fields keep the values from
            // DateUtils.getCalendar().
            Calendar calendar = DateUtils.getCalendar();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // setDate already updates the text, dialog and icon and notifies the listener; the
            // listener below is then called a second time with the same stored value.
            setDate(calendar.getTime());
            dialog.dismiss();
            if (listener != null) {
                listener.onValueChanged(widget.date);
            }
        }
    }
}

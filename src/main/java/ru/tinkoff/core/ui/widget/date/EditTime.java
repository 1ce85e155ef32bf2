/*
 * Time field that opens a 24-hour time picker when tapped and shows the picked time as hours and
 * minutes. init() runs during construction. It switches the shared widget's format to hours and
 * minutes, builds the dialog set to the current hour and minute, and makes the field open the
 * dialog instead of a keyboard. TimePickerListener turns the picked hour and minute into a Date
 * and passes it to setDate().
 */
package ru.tinkoff.core.ui.widget.date;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ru.tinkoff.core.util.DateUtils;

public class EditTime extends AbstractEditWidget<TimePickerDialog> {

    public EditTime(Context context) {
        super(context);
    }

    public EditTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void init() {
        // Must precede any setDate call, so every value, including one set later, is shown as
        // hours and minutes.
        widget.format = new SimpleDateFormat("HH:mm", Locale.US);
        final Calendar calendar = DateUtils.getCalendar();
        calendar.setTime(DateUtils.today());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The initial hour and minute come from DateUtils.today() as read through the calendar.
        dialog = initDialog(getContext(), new TimePickerListener(), hour, minute);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setLongClickable(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // Saves the right-hand drawable so the base class can restore it when the delete icon is
        // hidden.
        initialDrawable = getCompoundDrawables()[2];
    }

    @Override
    protected void updateDatePickerDate(long millis, TimePickerDialog dialog) {
        // Only hour and minute are extracted; the date part of the instant is ignored by the
        // dialog.
        final Calendar calendar = DateUtils.getCalendar();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        dialog.updateTime(hour, minute);
    }

    protected TimePickerDialog initDialog(Context c, TimePickerListener timePickerListener, int hour, int minute) {
        // The last argument selects the 24-hour view, which matches the HH pattern used for
        // display.
        return new TimePickerDialog(getContext(), new TimePickerListener(), hour, minute, true);
    }

    protected class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // The date and the remaining time fields come from DateUtils.getCalendar(); only hour
            // and minute are replaced.
            Calendar calendar = DateUtils.getCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            // setDate notifies the listener, and the check below notifies it once more with the
            // stored value.
            setDate(calendar.getTime());
            dialog.dismiss();
            if (listener != null) {
                listener.onValueChanged(widget.date);
            }
        }
    }
}

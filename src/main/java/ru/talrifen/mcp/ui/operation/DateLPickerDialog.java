/*
 * Shows a date picker in a dialog whose title displays the selected date as abbreviated weekday,
 * day, month and year, refreshed on every picker change. minDate and date may be set before the
 * view exists; they are kept in fields and applied in onCreateView, while later calls update the
 * picker directly. Confirming passes year, zero-based month and day to the listener and dismisses;
 * cancel only dismisses.
 */
package ru.talrifen.mcp.ui.operation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.dialogs.McpDialogFragment;
import ru.talrifen.mcp.util.DateUtils;

public class DateLPickerDialog extends McpDialogFragment {

    public static final String TAG = DateLPickerDialog.class.getSimpleName();

    TextView title;
    DatePicker mDatePicker;

    private DateLPickerDialog.OnDateChosedListener listener;

    private long minDate;
    private long date;


    public static DateLPickerDialog newInstance() {
        Bundle args = new Bundle();
        DateLPickerDialog dialog = new DateLPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCustomLayoutId(R.layout.dialog_date_picker);
        setNegativeButtonText(getString(R.string.common_cancel_button));
        setNegativeButtonListener(new McpDialogClickListener() {
            @Override
            public void onClickDialogButton(McpDialogFragment dialogFragment, int dialogWhich, int which) {
                dismiss();
            }
        });
        setPositiveButtonText(getString(R.string.date_picker_select_date));
        setPositiveButtonListener(new McpDialogClickListener() {
            @Override
            public void onClickDialogButton(McpDialogFragment dialogFragment, int dialogWhich, int which) {
                // The listener is optional; without one, confirming only closes the dialog.
                if (listener != null) {
                    listener.onItemChose(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                }
                dismiss();
            }
        });
        View v = super.onCreateView(inflater, container, savedInstanceState);
        title = (TextView) v.findViewById(R.id.date_title);
        mDatePicker = (DatePicker) v.findViewById(R.id.datePicker);
        // minDate is 0 unless set earlier, which gives the calendar's date for epoch time 0;
        // setDate below then moves the picker when a date was set.
        Calendar today = DateUtils.getCalendar();
        today.setTimeInMillis(minDate);
        mDatePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        setUpDate();
                    }
                });

        // Reapplies values stored before the view existed, now that mDatePicker is non-null; zero
        // values are ignored by both setters.
        setMinDate(minDate);
        setDate(date);

        // Fills the title once even when neither setter changes the picker, for example when both
        // values are 0.
        setUpDate();

        return v;
    }

    private void setUpDate() {
        // Only year, month and day are copied from the picker; other fields keep what getCalendar
        // returned, and the format flags show only the date.
        Calendar calendar = DateUtils.getCalendar();
        calendar.set(Calendar.YEAR, mDatePicker.getYear());
        calendar.set(Calendar.MONTH, mDatePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
        String timeLabel = android.text.format.DateUtils.formatDateTime(getActivity(),
                calendar.getTimeInMillis(),
                android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY
                        | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY
                        | android.text.format.DateUtils.FORMAT_ABBREV_MONTH
                        | android.text.format.DateUtils.FORMAT_SHOW_DATE
                        | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
        title.setText(timeLabel);
    }

    public void setListener(DateLPickerDialog.OnDateChosedListener listener) {
        this.listener = listener;
    }

    public interface OnDateChosedListener {
        public void onItemChose(int year, int monthOfYear, int dayOfMonth);
    }

    public void setMinDate(long minDate) {
        // Non-positive values are ignored, so 0 cannot clear an earlier minimum.
        if (minDate > 0) {
            this.minDate = minDate;
            // Before onCreateView the value is only stored, and onCreateView applies it.
            if (mDatePicker != null) {
                mDatePicker.setMinDate(minDate);
            }
        }
    }

    public void setDate(long date) {
        // Same rule as setMinDate: values of 0 or less are dropped, and the picker is updated only
        // once it exists.
        if (date > 0) {
            this.date = date;

            if (mDatePicker != null) {
                Calendar c = ru.tinkoff.core.util.DateUtils.getCalendar();
                c.setTimeInMillis(date);
                mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            }
        }
    }
}

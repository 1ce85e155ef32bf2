/*
 * Holds a date field whose value lives as text in stringDate and becomes a Date only on demand.
 * getValue reparses stringDate on every call through stringToValueInstance, which tries the text
 * first as a millisecond timestamp and then with dateParser. updateValue goes the other way and
 * formats a Date back into stringDate. setDateFormat builds the parser, the input mask and a
 * default placeholder, and setTimeZone adjusts that parser, so the zone taken from the form on
 * attach changes how later text is read. onValidate checks that the text parses and that it lies
 * within the optional bounds.
 */
package ru.tinkoff.core.smartfields.fields;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.ValidationResult;
import ru.talrifen.cards.R;

/**
 * Form field for input date values
 */
public class DateSmartField extends FormField<Date> {

    public static final String TAG = "DateSmartField";

    public static final String DATE_FORMAT_DEFAULT = "dd.MM.yyyy";

    /**
     * Source of truth for the value: either the raw edited text or the formatted form written by
     * updateValue; the date field below is only a cache that getValue refreshes.
     */
    public String stringDate;
    public Date minDate;
    public Date maxDate;
    public TimeZone timeZone;
    public String dateFormat = DATE_FORMAT_DEFAULT;
    public SimpleDateFormat dateParser;
    public Date date;

    public DateSmartField() {
        super();
        setDateFormat(DATE_FORMAT_DEFAULT);
        getInfo().type = "date";
        // TYPE_CLASS_DATETIME | TYPE_DATETIME_VARIATION_DATE
        getInfo().inputType = 20;
    }

    /**
     * Guards setTimeZone against a null zone.
     */
    private void checkTimezone() {
        if (timeZone == null) {
            throw new IllegalStateException("Timezone is not specified");
        }
    }

    @Override
    public boolean hasEditField() {
        return true;
    }

    /**
     * Maps letters to the SimpleDateFormat letters for 24-hour hour, calendar year, day of month
     * and second, so "DD.MM.YYYY hh:mm" becomes "dd.MM.yyyy HH:mm"; M and m are left alone because
     * their case separates month from minute.
     */
    private String normalizeDateFormat(String dateFormat) {
        dateFormat = dateFormat.replace('h', 'H');
        dateFormat = dateFormat.replace('Y', 'y');
        dateFormat = dateFormat.replace('D', 'd');
        dateFormat = dateFormat.replace('S', 's');
        return dateFormat;
    }

    @Override
    public boolean checkValidationNecessityByValue() {
        // Validation runs when the field is required or anything was typed, so an optional empty
        // field is skipped.
        return getInfo().required || !TextUtils.isEmpty(getStringValue());
    }

    public SimpleDateFormat getDateParser() {
        return dateParser;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public Date getMinDate() {
        return minDate;
    }

    @Override
    public int getShortViewLayoutResource() {
        if (stringDate == null || stringDate.isEmpty()) {
            return R.layout.core_smart_field_short_empty;
        }
        return R.layout.core_smart_field_short_filled;
    }

    @Override
    public boolean mergeWith(FormField<Date> other) {
        if (other instanceof DateSmartField) {
            DateSmartField field = (DateSmartField) other;
            // Copies the other field's text only when that field delivers its value; the rest of
            // the merge is left to the base class.
            if (field.isDeliverValue()) {
                stringDate = field.stringDate;
            }
        }
        return super.mergeWith(other);
    }

    @Override
    public void onAttachToForm(Context context) {
        super.onAttachToForm(context);
        Form form = getForm();
        // Without supplements the parser keeps the zone it was built with, which is the device
        // default unless a zone was set before.
        if (form.getFieldSupplements() != null) {
            setTimeZone(form.getFieldSupplements().getTimeZone());
        }
    }

    @Override
    public void onValueTextEdited(CharSequence text) {
        // Only stores the text; parsing happens later, so an invalid entry shows up as getValue
        // returning null and as an invalid result from onValidate.
        stringDate = text.toString();
    }

    @Override
    public String prepareStringValue() {
        return stringDate;
    }

    /**
     * Empty or null falls back to dd.MM.yyyy. The mask is set from the normalized pattern and
     * pushed to the formatter if one exists. A new parser is then built in the current zone, and a
     * placeholder showing today's date in that pattern is set only if none exists yet.
     */
    public void setDateFormat(String dateFormat) {
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = DATE_FORMAT_DEFAULT;
        } else {
            dateFormat = normalizeDateFormat(dateFormat);
        }
        this.dateFormat = dateFormat;

        getInfo().mask.setRawMask(dateFormat).setTerminated(true);
        if (getFormatter() != null) {
            getFormatter().applyMask(getInfo().mask);
        }

        // The constructor runs this before any zone is set, so the first parser uses the device
        // default zone.
        TimeZone timeZone = this.timeZone == null ? TimeZone.getDefault() : this.timeZone;
        dateParser = new SimpleDateFormat(dateFormat, Locale.getDefault());
        dateParser.setTimeZone(timeZone);

        if (getPlaceholder() == null) {
            Calendar calendar = Calendar.getInstance(timeZone);
            setPlaceholder(dateParser.format(calendar.getTime()));
        }
    }

    /**
     * Sets maxDate to now minus the given years, so a date must lie at least that many years back.
     * For example, 18 moves the current year back by 18 and keeps the month, day and time. The
     * calendar uses its default zone, not timeZone.
     */
    public void setLeastAge(int ageInYears) {
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - ageInYears);
        maxDate = calendar.getTime();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        checkTimezone();

        // The parser exists once the constructor has run; the null check covers any call made
        // before that.
        if (dateParser != null) {
            dateParser.setTimeZone(timeZone);
        }
    }

    @Override
    public void writeValueToParcel(Parcel dest) {
        dest.writeString(stringDate);
        dest.writeString(dateFormat);
        dest.writeSerializable(timeZone);
        dest.writeSerializable(minDate);
        dest.writeSerializable(maxDate);
        dest.writeSerializable(getValue());
    }

    @Override
    public Date readValueFromParcel(Parcel source) {
        stringDate = source.readString();
        // The format must be restored before the zone, because setDateFormat builds the parser
        // that setTimeZone then adjusts. A null zone read from the parcel leaves the zone unset.
        setDateFormat(source.readString());
        TimeZone timeZone = (TimeZone) source.readSerializable();
        if (timeZone != null) {
            setTimeZone(timeZone);
        }
        minDate = (Date) source.readSerializable();
        maxDate = (Date) source.readSerializable();
        return (Date) source.readSerializable();
    }

    @Override
    public boolean shouldRecreateShortView(Date oldValue) {
        return true;
    }

    @Override
    public Object getParameterValue() {
        Date value = getValue();
        // Sent as epoch milliseconds in decimal text, which stringToValueInstance accepts back as
        // a timestamp.
        return value == null ? null : String.valueOf(value.getTime());
    }

    @Override
    public Date getValue() {
        // Reparses on every call so the result follows the latest text; any date stored by
        // onNewValue is replaced here.
        date = stringToValueInstance(stringDate);
        return date;
    }

    @Override
    public void onNewValue(Date value) {
        date = value;
    }

    @Override
    public ValidationResult onValidate() {
        Date value = getValue();
        if (value == null) {
            // Text that fails to parse is invalid. Only truly empty text counts as empty, and that
            // passes when the field is optional.
            if (!TextUtils.isEmpty(stringDate)) {
                return ValidationResult.invalid();
            }
            return ValidationResult.ofEmpty(!getInfo().required);
        }

        // check date boundaries
        if (minDate != null && value.before(minDate)) {
            return ValidationResult.invalid();
        }

        if (maxDate != null && value.after(maxDate)) {
            return ValidationResult.invalid();
        }
        return ValidationResult.valid();
    }

    @Override
    public Date stringToValueInstance(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Digits-only input that fits in a long is read as milliseconds since the epoch and
            // never reaches the pattern parser.
            long l = Long.parseLong(text);
            return new Date(l);
        } catch (NumberFormatException e) {
            // not a timestamp, parse with the date format below
        }

        try {
            // With the round-trip check below, a day written without its leading zero, or an
            // out-of-range day that the parser rolls over, formats back differently and is
            // rejected.
            Date value = dateParser.parse(text);
            // accept only text that formats back to exactly the same string
            if (text.equals(dateParser.format(value))) {
                return value;
            }
        } catch (ParseException e) {
        }
        return null;
    }

    @Override
    public void updateValue(Date newValue, boolean updateFlag) {
        // The parser is required to produce the text form of the new value.
        if (dateParser == null) {
            throw new NullPointerException("The dateParser can not be null!");
        }

        if (newValue != null) {
            // Formats in the parser's zone, so the text shows the date as seen in timeZone.
            stringDate = dateParser.format(newValue);
        } else {
            stringDate = null;
        }
        super.updateValue(newValue, updateFlag);
    }
}

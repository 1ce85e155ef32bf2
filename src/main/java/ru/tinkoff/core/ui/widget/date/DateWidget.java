/*
 * Holds the current date and formats it, pushing the formatted text to setText, which subclasses
 * supply. The package-level fields let the view class read the date directly and let EditTime swap
 * in another format.
 */
package ru.tinkoff.core.ui.widget.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.tinkoff.core.util.DateUtils;

abstract class DateWidget implements DateWidgetContract {

    Date date;
    String defaultFormat = "dd.MM.yyyy";
    /**
     * Uses Locale.US, so digits and separators do not depend on the device locale; EditTime
     * replaces this with an hours and minutes format.
     */
    DateFormat format = new SimpleDateFormat(defaultFormat, Locale.US);


    @Override
    public void setDate(long millis) {
        setDate(new Date(millis));
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
        // The text is refreshed on every change, including a change to null.
        setText(formatDate());
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public String formatDate() {
        return DateUtils.formatDate(date, format);
    }

}

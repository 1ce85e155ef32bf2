/*
 * Shared operations for storing a date, formatting it and showing it as text.
 */
package ru.tinkoff.core.ui.widget.date;

import java.util.Date;

interface DateWidgetContract {

    void setDate(long millis);

    void setDate(Date date);

    Date getDate();

    String formatDate();

    void setText(CharSequence text);
}

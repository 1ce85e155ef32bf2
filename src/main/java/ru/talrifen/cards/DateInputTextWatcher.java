/*
 * Formats a date field as the user types. beforeTextChanged records whether the edit removes
 * characters, and afterTextChanged skips deletions and its own edits. Otherwise it removes every
 * space and re-inserts one after the 2nd and after the 4th digit, so "12345678" becomes "12 34
 * 5678".
 */
package ru.talrifen.cards;

import android.text.Editable;
import android.text.TextWatcher;

public class DateInputTextWatcher implements TextWatcher {
    public boolean isDeleting;
    public boolean isFormatting;

    public void afterTextChanged(Editable editable) {
        if (!this.isFormatting && !this.isDeleting) {
            this.isFormatting = true;
            // Strip all spaces, then re-insert separators after the 2nd and 4th characters
            while (editable.toString().contains(" ")) {
                int indexOf = editable.toString().indexOf(" ");
                editable.delete(indexOf, indexOf + 1);
            }
            if (editable.toString().length() >= 3) {
                editable.insert(2, " ");
            }
            if (editable.toString().replaceFirst(" ", "").length() >= 5) {
                // With one space already inserted, a length of 12 means 11 digits. The last digit
                // is dropped before the second space goes in, so the text stays at 12 characters.
                if (editable.toString().length() == 12) {
                    editable.delete(11, 12);
                }
                editable.insert(5, " ");
            }
            this.isFormatting = false;
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (!this.isFormatting) {
            this.isDeleting = after == 0;
        }
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

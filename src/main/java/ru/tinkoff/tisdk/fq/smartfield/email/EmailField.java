/*
 * Caps what can be typed into this string smart field at EMAIL_MAX_LENGTH (144) characters by
 * adding a length filter to the edit box once the parent has built the view.
 */
package ru.tinkoff.tisdk.fq.smartfield.email;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import java.util.Arrays;

import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField;

public class EmailField extends PreqStringSmartField {

    public static final int EMAIL_MAX_LENGTH = 144;

    @Override
    public View createFullView(Context context, ViewParent parent) {
        final View fullView = super.createFullView(context, parent);
        // The edit box is looked up only after the parent builds the view; when it is null the
        // view is returned with no cap added.
        final EditText editField = getEditField();

        if (editField != null) {
            final InputFilter[] oldFilters = editField.getFilters();
            // The array is one slot longer, so every existing filter keeps its place and the
            // length cap runs last.
            final InputFilter[] newFilters = Arrays.copyOf(oldFilters, oldFilters.length + 1);

            newFilters[oldFilters.length] = new InputFilter.LengthFilter(EMAIL_MAX_LENGTH);
            editField.setFilters(newFilters);
        }

        return fullView;
    }
}

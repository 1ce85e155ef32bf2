/*
 * A list field drawn as a checkbox. The view delegate wires selection and state back to this
 * field, and the short view uses the empty layout. The title shows the chosen item's title in a
 * selected colour whenever a value is set. The expanded title is parsed as HTML.
 */
package ru.tinkoff.tcscore.smartfields.api.fields;

import android.text.Html;
import android.widget.TextView;

import ru.talrifen.cards.CheckboxSelectionListener;
import ru.talrifen.cards.CheckboxStateProvider;
import ru.talrifen.cards.CheckboxViewDelegate;
import androidx.core.content.ContextCompat;
import ru.talrifen.cards.ListItem;
import ru.talrifen.cards.ViewDelegate;
import ru.tinkoff.core.smartfields.fields.SimpleListSmartField;
import ru.tinkoff.tisdk.R;

public class PreqCheckboxSmartField extends SimpleListSmartField {

    @Override
    public ViewDelegate createViewDelegate() {
        return new CheckboxViewDelegate(new CheckboxSelectionListener(this), new CheckboxStateProvider(this));
    }

    @Override
    public int getUsualTitleColor() {
        // When a value is set, getView() is dereferenced without a check, so an attached view is
        // required.
        return getValue() != null
                ? ContextCompat.getColor(getView().getContext(), R.color.tisdk_checkbox_short_title_selected)
                : super.getUsualTitleColor();
    }

    @Override
    public boolean shouldRecreateShortView(ListItem value) {
        return false;
    }

    @Override
    public CharSequence getExpandedTitle() {
        return Html.fromHtml(super.getExpandedTitle().toString());
    }

    @Override
    public void onDisplayShortValue(boolean hasFocusChangedByUserInput) {
        TextView titleView = (TextView) getView().findViewById(R.id.title);
        if (titleView != null) {
            ListItem value = getValue();
            CharSequence title = value != null ? value.title : super.getTitle();
            titleView.setText(title);
            updateTitleTextColor(hasFocusChangedByUserInput, titleView);
        }
    }

    @Override
    public void onNewValue(ListItem value) {
        super.onNewValue(value);
        // The cast expects the delegate from createViewDelegate; the checkbox is refreshed only
        // once that delegate has its title view and selection listener, so values set earlier do
        // not touch it.
        CheckboxViewDelegate viewDelegate = (CheckboxViewDelegate) this.viewDelegate;
        if (viewDelegate.titleView != null && viewDelegate.selectionListener != null) {
            viewDelegate.updateCheckbox();
        }
    }

    @Override
    public int getShortViewLayoutResource() {
        return R.layout.core_smart_field_short_empty;
    }

}

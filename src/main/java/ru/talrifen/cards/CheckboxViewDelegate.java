/*
 * Builds a horizontal layout holding a CheckBox and the field's title. The checked state is read
 * from the state provider, and user changes go to the selection listener. updateCheckbox re-syncs
 * the box with the field, and unbind drops both view references.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full view of a list field shown as one checkbox with the field's expanded title beside it.
 */
public class CheckboxViewDelegate implements ViewDelegate {

    public final CheckboxSelectionListener selectionListener;

    public final CheckboxStateProvider stateProvider;

    public CheckBox checkBox;

    public TextView titleView;

    public CheckboxViewDelegate(CheckboxSelectionListener selectionListener, CheckboxStateProvider stateProvider) {
        this.selectionListener = selectionListener;
        this.stateProvider = stateProvider;
    }

    @Override
    public View createView(Context context, ViewParent parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        checkBox = new CheckBox(context);
        titleView = new TextView(context);
        titleView.setText(selectionListener.field.getExpandedTitle());
        layout.addView(checkBox);
        layout.addView(titleView);
        // updateCheckbox dereferences checkBox, so it must run after the views exist and before
        // unbind clears them.
        updateCheckbox();
        return layout;
    }

    /**
     * Shows the field's state without reporting it back as a change.
     */
    public void updateCheckbox() {
        // setChecked fires the change listener, which would call onItemClicked, so the listener is
        // detached around it and then restored.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(stateProvider.isChecked());
        checkBox.setOnCheckedChangeListener(selectionListener);
    }

    @Override
    public void unbind(Form form, View view) {
        checkBox = null;
        titleView = null;
    }
}

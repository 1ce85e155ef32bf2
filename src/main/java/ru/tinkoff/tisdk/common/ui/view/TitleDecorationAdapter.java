/*
 * Gives each form a TextView with its title and keeps the views by form, so a later views update
 * can refresh that title text.
 */
package ru.tinkoff.tisdk.common.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.talrifen.cards.Form;

/**
 * Decorates each form with a view showing its title.
 */
public class TitleDecorationAdapter implements DecoratedBrickLayout.FormDecoratorAdapter {

    private final Map<Form, TextView> titleViews = new HashMap<>();

    @Override
    public View getFormDecorationView(Context context, Form form, ViewGroup parent) {
        TextView titleView = new TextView(context);
        titleView.setText(form.getTitle());
        // A form decorated again replaces its earlier view in the map; only the newest view gets
        // title updates.
        titleViews.put(form, titleView);
        return titleView;
    }

    @Override
    public void onFormViewsUpdated(Form form) {
        TextView titleView = titleViews.get(form);
        if (titleView != null) {
            titleView.setText(form.getTitle());
        }
    }
}

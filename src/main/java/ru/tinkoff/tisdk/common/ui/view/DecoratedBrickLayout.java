/*
 * A BrickLayout that holds an optional FormDecoratorAdapter. The adapter is a callback that can
 * supply a decoration view for each form and be told when a form's views are updated.
 */
package ru.tinkoff.tisdk.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ru.talrifen.cards.BrickLayout;
import ru.talrifen.cards.Form;

public class DecoratedBrickLayout extends BrickLayout {

    /**
     * Null until the setter is called. The layout only stores it.
     */
    public FormDecoratorAdapter formDecoratorAdapter;

    public DecoratedBrickLayout(Context context) {
        super(context);
    }

    public DecoratedBrickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoratedBrickLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FormDecoratorAdapter getFormDecoratorAdapter() {
        return formDecoratorAdapter;
    }

    public void setFormDecoratorAdapter(FormDecoratorAdapter formDecoratorAdapter) {
        this.formDecoratorAdapter = formDecoratorAdapter;
    }

    public interface FormDecoratorAdapter {
        View getFormDecorationView(Context context, Form form, ViewGroup parent);

        void onFormViewsUpdated(Form form);
    }
}

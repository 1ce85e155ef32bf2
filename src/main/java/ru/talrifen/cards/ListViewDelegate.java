/*
 * Shows a list field as a vertical RecyclerView bound to the field's own adapter, which holds the
 * items and handles selection; unbind detaches that adapter from the view.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Full view of a list field: its items in a list, picked through the field's adapter.
 */
public class ListViewDelegate implements ViewDelegate {

    public final ListSmartField<?> field;

    public ListViewDelegate(ListSmartField<?> field) {
        this.field = field;
    }

    @Override
    public View createView(Context context, ViewParent parent) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The field keeps one adapter for its whole life, so every view made here shares it.
        list.setAdapter(field.adapter);
        return list;
    }

    @Override
    public void unbind(Form form, View view) {
        // Only views of the type createView makes are detached; setAdapter(null) stops the view
        // observing an adapter that outlives it.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).setAdapter(null);
        }
    }
}

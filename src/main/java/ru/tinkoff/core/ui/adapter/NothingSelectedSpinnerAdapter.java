/*
 * Wraps a SpinnerAdapter and puts one placeholder row in front of its items, so a prompt shows in
 * the closed spinner until the user picks a real item. getView and getDropDownView send position 0
 * to the placeholder builders and map every other position to position - EXTRA on the wrapped
 * adapter. Observers, stable ids and emptiness are passed straight to the wrapped adapter, so its
 * change notices reach the spinner. isEnabled makes the placeholder row impossible to pick.
 */
package ru.tinkoff.core.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class NothingSelectedSpinnerAdapter implements ListAdapter, SpinnerAdapter {

    /**
     * Holds the real items; every position above 0 is read from it after subtracting EXTRA.
     */
    protected final SpinnerAdapter adapter;
    protected final Context context;
    protected final String nothingSelectedString;
    @LayoutRes
    protected final int nothingSelectedLayoutId;
    @LayoutRes
    protected final int nothingSelectedDropdownLayoutId;
    /**
     * Built once from the context and shared by both placeholder view builders.
     */
    protected final LayoutInflater layoutInflater;

    // number of extra items placed before the wrapped adapter's items
    protected static final int EXTRA = 1;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, @StringRes int nothingSelectedStringId, Context context) {
        // -1 means no layout id; getView falls back to the platform spinner item for position 0,
        // and the dropdown treats -1 as a case of its own.
        this(adapter, nothingSelectedStringId, -1, -1, context);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, String nothingSelectedString, Context context) {
        this(adapter, nothingSelectedString, -1, -1, context);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, @StringRes int nothingSelectedStringId,
                                         @LayoutRes int nothingSelectedLayoutId, @LayoutRes int dropdownLayoutId, Context context) {
        this(adapter, context.getString(nothingSelectedStringId), nothingSelectedLayoutId, dropdownLayoutId, context);
    }

    /**
     * The other constructors all end here; the string-resource forms first resolve the text
     * through context.getString.
     */
    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, String nothingSelectedString,
                                         @LayoutRes int nothingSelectedLayoutId, @LayoutRes int dropdownLayoutId, Context context) {
        this.adapter = adapter;
        this.context = context;
        this.nothingSelectedLayoutId = nothingSelectedLayoutId;
        this.nothingSelectedDropdownLayoutId = dropdownLayoutId;
        this.nothingSelectedString = nothingSelectedString;

        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With three wrapped items, position 0 gives the prompt view and position 2 gives the
        // wrapped item at index 1.
        return position == 0
                ? getNothingSelectedView(parent)
                : adapter.getView(position - EXTRA, null, parent); // Could re-use
    }

    @Override
    public int getItemViewType(int position) {
        // Every row, placeholder included, reports the same single view type.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Without a dropdown layout (-1), the placeholder row in the open list is an empty plain
        // View; with one, the layout is inflated with no text set.
        return position == 0
                ? nothingSelectedDropdownLayoutId == -1 ? new View(context) : getNothingSelectedDropdownView(parent)
                : adapter.getDropDownView(position - EXTRA, null, parent); // Could re-use
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter gives 0 rather than 1, so no lone placeholder is shown; three
        // items give 4.
        int count = adapter.getCount();
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        // The placeholder has no backing item, so callers get null for it.
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position - EXTRA);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        // Registering on the wrapped adapter lets its change notices refresh the spinner, which
        // then reads the shifted count again.
        adapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        adapter.unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which is what keeps position
        // 0 from being picked.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0; // Don't allow the 'nothing selected' item to be picked.
    }

    protected View getNothingSelectedView(ViewGroup parent) {

        // The layout's root must be a TextView, because the inflated view is cast to one to set
        // the prompt text.
        int layoutId = nothingSelectedLayoutId == -1 ? android.R.layout.simple_spinner_item : nothingSelectedLayoutId;
        TextView view = (TextView) layoutInflater.inflate(layoutId, parent, false);
        view.setText(nothingSelectedString);
        return view;
    }

    protected View getNothingSelectedDropdownView(ViewGroup parent) {
        return layoutInflater.inflate(nothingSelectedDropdownLayoutId, parent, false);
    }

}

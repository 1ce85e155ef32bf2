package ru.talrifen.cards;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of a suggest request's results under a field; a tapped row's item goes to the callback.
 */
public abstract class SuggestAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListener {

    public final SuggestAdapter.Callback callback;

    /**
     * An untyped list; getItem hands its items out as Object.
     */
    public List<?> suggests = new ArrayList<>();

    public SuggestAdapterBase(SuggestAdapter.Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes the results of the request (a list of the adapter's items).
     */
    public abstract void setSuggestResults(Object results);

    /**
     * Takes the caller's list as it is and redraws every row.
     */
    public void setSuggests(List<?> suggests) {
        this.suggests = suggests;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return suggests.get(position);
    }

    @Override
    public int getItemCount() {
        return suggests.size();
    }

    @Override
    public void onItemClicked(int position) {
        callback.onSuggestPicked(getItem(position));
    }
}

/*
 * Suggestions arrive through setSuggests, which swaps the list and refreshes every row; each bound
 * row shows its item's value and reports a tap to the callback.
 */
package ru.talrifen.cards;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.input.SuggestViewHolder;

/**
 * The list of a suggest provider's suggestions under a smart field; a tapped row goes to the callback.
 */
public class SuggestAdapter<T extends Suggestion> extends RecyclerView.Adapter<SuggestViewHolder> {

    /**
     * Receives the tapped suggestion typed as Object, so the receiver must cast it back to its
     * suggestion type.
     */
    public interface Callback {

        void onSuggestPicked(Object suggest);
    }

    public final Callback callback;

    /**
     * Starts as an empty list, so the adapter shows no rows before the first setSuggests.
     */
    public List<T> suggests = new ArrayList<>();

    public SuggestAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * The caller's list is held as is, not copied, and must not be null, since getItemCount calls
     * size on it.
     */
    public void setSuggests(List<T> suggests) {
        this.suggests = suggests;
        notifyDataSetChanged();
    }

    @Override
    public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row to the parent itself.
        return new SuggestViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.core_item_smart_field_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(SuggestViewHolder holder, int position) {
        T item = suggests.get(position);
        holder.getValue().setText(item.getValue());
        // The listener captures the item bound at this position, so a tap reports that item even
        // if the row is rebound later.
        holder.itemView.setOnClickListener(v -> callback.onSuggestPicked(item));
    }

    @Override
    public int getItemCount() {
        return suggests.size();
    }
}

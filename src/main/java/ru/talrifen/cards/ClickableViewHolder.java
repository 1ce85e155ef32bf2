package ru.talrifen.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Base ViewHolder that passes clicks on its view to the given listener. */
public abstract class ClickableViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Must be non-null, because onClick calls it without a check.
     */
    public final ItemListener clickListener;
    public ClickableViewHolder(View itemView, ItemListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // NO_POSITION means the holder is not bound to a current adapter item, so such clicks are
        // dropped.
        if (position != RecyclerView.NO_POSITION) clickListener.onItemClicked(position);
    }

    /** Binds item data to the holder's views. */
    public abstract void bindItem(T item);
}

package ru.talrifen.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item view that reports taps to its listener and binds an item with its checked state.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public final ItemListener listener;

    public BaseViewHolder(View itemView, ItemListener listener) {
        super(itemView);
        this.listener = listener;
        // getAdapterPosition is NO_POSITION (-1) while the holder has no position, so the listener
        // must check the range.
        itemView.setOnClickListener(v -> listener.onItemClicked(getAdapterPosition()));
    }

    public void setChecked(boolean checked, Object item) {
        bind(checked, item);
    }

    /**
     * checked is ignored here. A subclass that shows it must override bind or setChecked.
     */
    public void bind(boolean checked, Object item) {
        bindItem(item);
    }

    public abstract void bindItem(Object item);
}

/*
 * Adapter whose view holders each show one ListItem's stringValue in a single TextView, marking
 * the label selected when bind gets true.
 */
package ru.talrifen.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Адаптер для {@link SimpleItemViewHolder}.
 */
public class SimpleItemAdapter extends BaseItemAdapter {

	public SimpleItemAdapter(ItemProvider provider, ItemSelector selector) {
		super(provider, selector);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the hostView context and attachToRoot false, because RecyclerView attaches
		// item views itself; the adapter is passed as the holder's ItemListener.
		View itemView = LayoutInflater.from(hostView.getContext())
				.inflate(R.layout.core_item_new_simple, parent, false);
		return new SimpleItemViewHolder(itemView, this);
	}

	public static class SimpleItemViewHolder extends ru.talrifen.cards.BaseViewHolder {
		public final TextView label;

		public SimpleItemViewHolder(View itemView, ru.talrifen.cards.ItemListener itemListener) {
			super(itemView, itemListener);
			label = (TextView) itemView.findViewById(R.id.value);
		}

		/**
		 * Sets the text and mirrors the selection flag on the label; o must be a ListItem or the
		 * cast throws ClassCastException.
		 */
		@Override
		public void bind(boolean b, Object o) {
			bindText((ru.talrifen.cards.ListItem) o);
			label.setSelected(b);
		}

		// Bind item to views
		@Override
		public void bindItem(Object item) {
			ru.talrifen.cards.ListItem realItem = (ru.talrifen.cards.ListItem) item;
			label.setText(realItem.stringValue);
		}

		public void bindText(ru.talrifen.cards.ListItem item) {
			label.setText(item.stringValue);
		}
	}
}

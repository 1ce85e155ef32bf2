/*
 * Shows the items of a list smart field as simple rows. The adapter inflates one row layout per
 * holder, passes itself as the holder's ItemListener, and hands every holder the same
 * ListSmartField taken from the selector. Each holder fills a title, value, checkmark and optional
 * help button from a ListItem. A help click sends a FieldHelpEvent carrying the item's help text
 * to the form's interaction callback.
 */
package ru.talrifen.cards;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleFieldAdapter extends BaseItemAdapter {
    public final ListSmartField smartField;

    public SimpleFieldAdapter(
            ItemProvider provider,
            ItemSelector selector
    ) {
        super(provider, selector);
        // Read once at construction; every holder created later shares this field.
        smartField = selector.getListSmartField();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType
    ) {
        // With attachToRoot false, RecyclerView adds the row itself; parent still supplies the
        // layout params.
        final View view = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.core_item_simple, parent, false);
        return new SimpleItemViewHolder(view, this, smartField);
    }

    public static class SimpleItemViewHolder extends BaseViewHolder {
        public final TextView title;
        public final TextView value;
        public final ImageView checkmark;
        public final ImageButton helpButton;

        public final ListSmartField field;

        public SimpleItemViewHolder(
                View itemView,
                ItemListener listener,
                ListSmartField field
        ) {
            super(itemView, listener);
            this.title = itemView.findViewById(R.id.title);
            this.value = itemView.findViewById(R.id.value);
            this.checkmark = itemView.findViewById(R.id.img_checkmark);
            this.helpButton = itemView.findViewById(R.id.help_btn);

            this.field = field;
        }

        @Override
        public void setChecked(
                boolean checked, Object item
        ) {
            // Rebinds fully before toggling the checkmark; INVISIBLE rather than GONE keeps the
            // checkmark's space reserved, so the row layout does not shift when the check state
            // changes.
            bindItem((ListItem)item);
            checkmark.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void bindItem(Object item) {
            // The cast makes this call resolve to the ListItem overload rather than back to
            // itself; an item that is not a ListItem throws ClassCastException.
            bindItem((ListItem)item);
        }

        public void bindItem(ListItem item) {
            itemView.setEnabled(item.enabled);

            final String title = item.title;
            // An empty or null title collapses the view with GONE instead of leaving a blank line.
            this.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            this.title.setText(title);

            this.value.setText(item.stringValue);

            helpButton.setVisibility(
                    TextUtils.isEmpty(item.helpText)
                            ? View.GONE
                            : View.VISIBLE
            );
            // The listener is set only when there is help text; a recycled holder keeps a listener
            // from an earlier binding, but its button is GONE then.
            if (!TextUtils.isEmpty(item.helpText)) {
                helpButton.setOnClickListener(v -> {
                    // Requires the field to be a FormField and its interaction callback an
                    // InteractionHandler, or the casts throw; item is the one captured at bind
                    // time.
                    FormField formField = (FormField) field;
                    CallbackMarker interactionCallback =
                            formField.getForm().getFieldSupplements().getInteractionCallback();
                    FieldHelpEvent fieldHelpEvent =
                            new FieldHelpEvent(item.helpText);
                    ((InteractionHandler) interactionCallback).onInteraction(fieldHelpEvent);
                });
            }
        }
    }
}

/*
 * Keeps all the value, parcel and string handling of SimpleListSmartField and swaps only the
 * adapter (SimpleItemAdapter) and view delegate (NewListViewDelegate), so just the way the list is
 * shown changes.
 */
package ru.tinkoff.core.smartfields.fields;

import androidx.annotation.NonNull;

import ru.talrifen.cards.BaseItemAdapter;
import ru.talrifen.cards.ViewDelegate;
import ru.talrifen.cards.ListItem;
import ru.talrifen.cards.SimpleItemAdapter;
import ru.talrifen.cards.NewListViewDelegate;

public class NewSimpleListSmartField extends SimpleListSmartField {
    @NonNull
    @Override
    public BaseItemAdapter<ListItem, ?> createListItemsAdapter() {
        return new SimpleItemAdapter(this, this);
    }

    @Override
    public ViewDelegate createViewDelegate() {
        return new NewListViewDelegate(this);
    }
}

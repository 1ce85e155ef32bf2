/*
 * ViewHelper for a ListView that also keeps the view in a field typed as ListView.
 */
package ru.talrifen.cards;

import android.widget.ListView;

public class ListViewHelper extends ViewHelper {
    public final ListView listView;

    public ListViewHelper(ListView listView) {
        super(listView);
        this.listView = listView;
    }
}

/*
 * Item-click listener that passes every onItemClick, with the same adapter view, view, position
 * and id, unchanged to the abstract _onItemClick.
 */
package ru.talrifen.mcp.ui;

import android.view.View;
import android.widget.AdapterView;

public abstract class BaseOnItemClickListener implements AdapterView.OnItemClickListener
{
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        _onItemClick(adapterView, view, position, id);
    }

    public abstract void _onItemClick(AdapterView<?> adapterView, View view, int position, long id);
}

/*
 * Click listener that passes each onClick straight to the abstract _onClick.
 */
package ru.talrifen.mcp.ui;

import android.view.View;

public abstract class BaseOnClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        _onClick(view);
    }

    public abstract void _onClick(View view);
}

/*
 * A menu entry as shown by the adapter, adding a loaded icon drawable to the base fields.
 */
package ru.talrifen.mcp.ui.dialogs.menu;

import android.graphics.drawable.Drawable;

public class MenuItem extends MenuItemBase {

    public Drawable icon;

    @Override
    public void copyFrom(MenuItemBase from) {
        super.copyFrom(from);
    }

}

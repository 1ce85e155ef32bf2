/*
 * Holds the fields shared by parcelable and displayable menu items. copyFrom overwrites all six
 * fields from another item and does nothing when given null.
 */
package ru.talrifen.mcp.ui.dialogs.menu;

public class MenuItemBase {

    public boolean isLine;
    public boolean isListItem;
    public CharSequence label;
    public int id = -1;
    public int layout;
    public long longId;

    public void copyFrom(MenuItemBase from){
        if(from != null) {
            isLine = from.isLine;
            isListItem = from.isListItem;
            label = from.label;
            id = from.id;
            layout = from.layout;
            longId = from.longId;
        }
    }
}

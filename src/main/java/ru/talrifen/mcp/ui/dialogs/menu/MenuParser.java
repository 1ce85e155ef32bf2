/*
 * Turns a menu resource into a list of the dialog's own MenuItem objects. It inflates the resource
 * into a throwaway platform Menu and copies each item's id, title and icon in index order.
 */
package ru.talrifen.mcp.ui.dialogs.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a menu resource into the dialog's menu items (id, title, icon), in the menu's order.
 */
public class MenuParser {

    private final int menuId;
    private final Context context;

    public MenuParser(int menuId, Context context) {
        this.menuId = menuId;
        this.context = context;
    }

    public List<MenuItem> getMenuItems() {
        // A PopupMenu is built only to obtain an empty Menu to inflate into; its anchor view is
        // never attached or shown.
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        new MenuInflater(context).inflate(menuId, menu);
        List<MenuItem> items = new ArrayList<>();
        // Index order follows the resource; title and icon are copied as returned and may be null
        // when the resource sets none.
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem menuItem = menu.getItem(i);
            MenuItem item = new MenuItem();
            item.id = menuItem.getItemId();
            item.label = menuItem.getTitle();
            item.icon = menuItem.getIcon();
            items.add(item);
        }
        return items;
    }
}

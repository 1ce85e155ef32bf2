/*
 * Routes a tap on a navigation item view to its menu, and marks the item checked only when the
 * menu does not handle the action.
 */
package ru.talrifen.cards;

import android.view.MenuItem;
import android.view.View;

public class MenuItemClickListener implements View.OnClickListener {
  public final NavigationItemsView owner;

  public MenuItemClickListener(NavigationItemsView navigationView) {
    this.owner = navigationView;
  }

  @Override
  public void onClick(View view) {
    // The cast assumes the listener is attached only to NavigationItemView instances; any other
    // view throws ClassCastException.
    MenuItem item = ((NavigationItemView) view).getItemData();
    if (!owner.menu.performItemAction(item, owner.presenter, 0)) {
      item.setChecked(true);
    }
  }
}

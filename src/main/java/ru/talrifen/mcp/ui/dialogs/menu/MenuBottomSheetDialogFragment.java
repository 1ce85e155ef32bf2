/*
 * Shows a bottom sheet menu whose items come either from a menu resource or from a list of
 * parcelable items, laid out as a one-column list or a multi-column grid. The Builder writes every
 * option into an arguments Bundle. initViews first reads those arguments into fields, then builds
 * the header and a RecyclerView backed by a MenuListAdapter. A click on an item is reported to the
 * ItemSelected listener with the dialog id and the item's two ids, and then the sheet is
 * dismissed.
 */
package ru.talrifen.mcp.ui.dialogs.menu;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.MenuRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.dialogs.McpBottomSheetDialogFragment;

public class MenuBottomSheetDialogFragment extends McpBottomSheetDialogFragment {

    public static final String TAG = MenuBottomSheetDialogFragment.class.getCanonicalName();

    public static final String KEY_MENU_ID = "KEY_MENU_ID";
    public static final String KEY_DIALOG_ID = "KEY_DIALOG_ID";
    public static final String KEY_MENU_ITEMS = "KEY_MENU_ITEMS";
    public static final String KEY_COLUMNS_NUM = "KEY_COLUMNS_NUM";
    public static final String KEY_BACKGROUND = "KEY_BACKGROUND";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_TITLE_ICON = "KEY_TITLE_ICON";

    private List<MenuItem> menuItems;
    /**
     * Set through setItemSelected and kept only in this field, not in the arguments Bundle.
     */
    private ItemSelected itemSelected;
    private MenuListAdapter menuListAdapter;
    @MenuRes
    private int menuId;
    private int dialogId;
    private int columnsCount = 1;
    private int background;
    private String title;
    @DrawableRes
    private int titleIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.mcp_dialog_option;
    }

    @Override
    protected void initViews(View view) {
        // Must run first, because initHeader and initGrid read the fields it fills.
        fillFieldsFromArguments();
        initHeader(contentView);
        initGrid(contentView);
        // Zero, which is what an unset background reads as, keeps the layout's own background.
        if (background > 0){
            contentView.setBackgroundResource(background);
        }
    }

    @Override
    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    public interface ItemSelected {
        void onItemSelected(int dialogId, int checkedId, long itemId);
    }

    public MenuBottomSheetDialogFragment setItemSelected(ItemSelected itemSelected) {
        this.itemSelected = itemSelected;
        return this;
    }

    /**
     * Missing int keys read as 0, which later code treats as not set, and the column count
     * defaults to 1. Null list entries are skipped, and each remaining entry is converted to a
     * MenuItem with its icon loaded.
     */
    private void fillFieldsFromArguments() {
        final Bundle bundle = getArguments();
        menuId = bundle.getInt(KEY_MENU_ID);
        dialogId = bundle.getInt(KEY_DIALOG_ID);
        columnsCount = bundle.getInt(KEY_COLUMNS_NUM, 1);
        background = bundle.getInt(KEY_BACKGROUND);
        title = bundle.getString(KEY_TITLE);
        titleIcon = bundle.getInt(KEY_TITLE_ICON);

        List<MenuItemParcelable> menuItemsParcelable = (List<MenuItemParcelable>) bundle.getSerializable(KEY_MENU_ITEMS);

        if(menuItemsParcelable != null) {
            menuItems = new ArrayList<>();
            for (MenuItemParcelable item : menuItemsParcelable) {
                if(item!=null){
                    menuItems.add(item.convertToMCPMenuItem());
                }
            }
        }
    }

    private void initHeader(View view) {
        // The header is hidden only when there is neither a title nor an icon. With only an icon,
        // the text view keeps whatever visibility the layout gives it.
        if (TextUtils.isEmpty(title) && titleIcon == 0) {
            view.findViewById(R.id.dialog_mcp_base_header).setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.dialog_mcp_base_header_text);
            if (title != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.dialog_mcp_base_header_icon);
            if (titleIcon == 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageResource(titleIcon);
            }
        }
    }

    private void initGrid(View view) {
        RecyclerView gridMenu = (RecyclerView) view.findViewById(R.id.mcp_dialog_base_grid_menu);
        // A menu resource id takes precedence and replaces any items read from the arguments.
        if (menuId > 0) {
            MenuParser menuParser = new MenuParser(menuId, getContext());
            menuItems = menuParser.getMenuItems();
        }

        final boolean isGrid = isGrid();

        // One column gives a plain list. For example, a columnsCount of 3 lays the items out three
        // per row and switches the adapter to grid rows.
        gridMenu.setLayoutManager(new GridLayoutManager(getContext(), columnsCount));

        if (isGrid) {
            // grid style drops dividers and requires an icon on every item
            for (Iterator<MenuItem> i = menuItems.iterator(); i.hasNext(); ) {
                MenuItem item = i.next();
                if (item.isLine) {
                    i.remove();
                } else {
                    if (item.icon == null) {
                        throw new IllegalArgumentException("You should set icon for each items in grid style");
                    }
                }
            }
        }

        menuListAdapter = new MenuListAdapter(menuItems, getContext(), isGrid, this::onItemClick);
        gridMenu.setAdapter(menuListAdapter);
    }

    /**
     * Dismisses after every click, whether or not a listener is set.
     */
    final void onItemClick(MenuItem item) {
        if (itemSelected != null) {
            itemSelected.onItemSelected(dialogId, item.id, item.longId);
        }
        dismiss();
    }

    private boolean isGrid() {
        return columnsCount > 1;
    }

    /**
     * Collects the options into a Bundle that is given to the fragment with setArguments, so the
     * framework keeps them when it recreates the fragment.
     */
    public static class Builder {

        private Bundle bundle = new Bundle();

        public static Builder newInstance(@MenuRes int menuId, int dialogId) {
            return new Builder(menuId, dialogId);
        }

        public static Builder newInstance(List<MenuItemParcelable> menuItems, int dialogId) {
            return new Builder(menuItems, dialogId);
        }

        /**
         * Only this constructor sets a menu resource id. The list constructor leaves it at 0, so
         * initGrid keeps the list items.
         */
        public Builder(@MenuRes int menuId, int dialogId) {
            bundle.putInt(KEY_MENU_ID, menuId);
            bundle.putInt(KEY_DIALOG_ID, dialogId);
        }

        public Builder(List<MenuItemParcelable> menuItems, int dialogId) {
            // Copies into a new ArrayList, so later additions to or removals from the caller's
            // list do not reach the bundle.
            bundle.putSerializable(KEY_MENU_ITEMS, new ArrayList<>(menuItems));
            bundle.putInt(KEY_DIALOG_ID, dialogId);
        }

        public Builder setColumnsCount(int columnsCount) {
            bundle.putInt(KEY_COLUMNS_NUM, columnsCount);
            return this;
        }

        public Builder setBackground(int background) {
            bundle.putInt(KEY_BACKGROUND, background);
            return this;
        }

        public Builder setTitle(String title) {
            bundle.putString(KEY_TITLE, title);
            return this;
        }

        public Builder setTitleIcon(@DrawableRes int icon) {
            bundle.putInt(KEY_TITLE_ICON, icon);
            return this;
        }


        public MenuBottomSheetDialogFragment build() {
            MenuBottomSheetDialogFragment menuBottomSheetDialogFragment = new MenuBottomSheetDialogFragment();
            menuBottomSheetDialogFragment.setArguments(bundle);
            return menuBottomSheetDialogFragment;
        }

    }
}

/*
 * Binds a list of MenuItems to a RecyclerView, choosing for each position either one of three
 * built-in row layouts or the item's own layout. getItemViewType decides the type and, for custom
 * layouts, records the layout in layoutsByType. getLayout reads that record when
 * onCreateViewHolder inflates a row. Each ViewHolder looks up a title and an optional image view,
 * and forwards clicks on its row to the listener with the item at the holder's current position.
 */
package ru.talrifen.mcp.ui.dialogs.menu;

import android.content.Context;
import android.support.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import ru.talrifen.mcp.R;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {

    static final int TYPE_ITEM_LINE = 0;
    static final int TYPE_ITEM_LIST = 1;
    static final int TYPE_ITEM_GRID = 2;
    static final int TYPE_ITEM_WITH_LAYOUT = 3;

    private final List<MenuItem> items;
    private final Context context;
    private final boolean isGrid;
    private OnItemClickListener onItemClickListener;
    /**
     * Filled by getItemViewType and read by getLayout. RecyclerView asks for a position's view
     * type before it creates a holder of that type, so the entry exists by then.
     */
    private HashMap<Integer, Integer> layoutsByType = new HashMap<>();

    public MenuListAdapter(List<MenuItem> items, Context context, boolean isGrid, OnItemClickListener onItemClickListener) {
        this.items = items;
        this.context = context;
        this.isGrid = isGrid;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MenuListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(getLayout(viewType), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItem item = this.items.get(position);

        holder.title.setText(item.label);
        // The image view is optional per layout. A missing icon hides the image but keeps its
        // space, using INVISIBLE rather than GONE.
        if (holder.image != null) {
            if (item.icon == null) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageDrawable(item.icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Dividers come first, then grid mode, then the item's own layout. For example, a non-divider
     * item with a layout set gets a custom type in a one-column list. The same item in grid mode
     * gets TYPE_ITEM_GRID, and its layout is ignored.
     */
    @Override
    public int getItemViewType(int position) {
        final MenuItem item = items.get(position);
        int type;
        if (item.isLine) {
            type = TYPE_ITEM_LINE;
        } else if (isGrid) {
            type = TYPE_ITEM_GRID;
        } else {
            if (item.layout == 0) {
                type = TYPE_ITEM_LIST;
            } else {
                // items with a custom layout get their own view type, mapped back to the layout in getLayout
                type = item.hashCode() + TYPE_ITEM_WITH_LAYOUT;
                layoutsByType.put(type, item.layout);
            }
        }
        return type;
    }

    public interface OnItemClickListener {
        public void onItemClicked(MenuItem item);
    }

    @LayoutRes
    private int getLayout(int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_ITEM_LINE:
                layout = R.layout.mcp_dialog_divider;
                break;
            case TYPE_ITEM_GRID:
                layout = R.layout.mcp_dialog_menu_grid_item;
                break;
            case TYPE_ITEM_LIST:
                layout = R.layout.mcp_dialog_menu_list_item;
                break;
            // A view type with no recorded layout falls back to the list row layout.
            default:
                Integer layoutRes = layoutsByType.get(viewType);
                if (layoutRes != null) {
                    layout = layoutRes;
                } else {
                    layout = R.layout.mcp_dialog_menu_list_item;
                }
        }
        return layout;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.mcp_dialog_title);
            image = (ImageView) itemView.findViewById(R.id.mcp_dialog_image);
            // The position is read at click time, so the item matches the holder's current
            // position after rebinding.
            itemView.setOnClickListener(view -> onItemClickListener.onItemClicked(items.get(getAdapterPosition())));
        }
    }

}

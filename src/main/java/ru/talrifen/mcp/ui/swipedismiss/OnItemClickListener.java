package ru.talrifen.mcp.ui.swipedismiss;

import android.view.View;

/**
 * Interface with callback for item click.
 */
public interface OnItemClickListener {

    /** Invoked when item click. */
    void onItemClick(View view, int position);
}

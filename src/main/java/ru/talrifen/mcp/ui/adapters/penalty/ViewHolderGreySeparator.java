/*
 * ViewHolder for the grey separator row; it looks up no child views of its own.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class ViewHolderGreySeparator extends RecyclerView.ViewHolder{
    public ViewHolderGreySeparator(View itemView) {
        super(itemView);
    }
}

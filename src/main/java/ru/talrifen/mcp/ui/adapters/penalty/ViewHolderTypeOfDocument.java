/*
 * ViewHolder for a document-type group header with up and down arrow images and a name. It asks
 * the adapter for the group type at a position and whether that group is hidden, then plays the
 * arrow animations that match. setVisibleArrows shows or hides both arrows together.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.util.UiUtils;

public class ViewHolderTypeOfDocument extends RecyclerView.ViewHolder {
    ImageView plArrowUpImageView;
    ImageView plArrowDownImageView;
    TextView name;
    private PenaltyGroupRecyclerAdapter penaltyGroupRecyclerAdapter;

    public ViewHolderTypeOfDocument(View itemView, PenaltyGroupRecyclerAdapter penaltyGroupRecyclerAdapter) {
        super(itemView);
        this.plArrowUpImageView = (ImageView) itemView.findViewById(R.id.pl_arrow_up);
        this.plArrowDownImageView = (ImageView) itemView.findViewById(R.id.pl_arrow_down);
        this.name = (TextView) itemView.findViewById(R.id.pl_type);
        this.penaltyGroupRecyclerAdapter = penaltyGroupRecyclerAdapter;
    }

    /**
     * The position must be one the adapter maps to a document-type group, since the group type is
     * read from the adapter at that position.
     */
    public void animateArrows(int adapterPosition) {
        int groupType = this.penaltyGroupRecyclerAdapter.getTypeOfDocumentsAtPosition(adapterPosition);

        Boolean isHidden = this.penaltyGroupRecyclerAdapter.isGroupHidden(groupType);
        // A null answer from the adapter is treated as not hidden.
        isHidden = isHidden == null ? false : isHidden;

        UiUtils.startAnimation(plArrowUpImageView, isHidden ? R.drawable.a_up : R.drawable.a_up2);
        UiUtils.startAnimation(plArrowDownImageView, isHidden ? R.drawable.a_down : R.drawable.a_down2);
    }

    /**
     * INVISIBLE rather than GONE keeps the arrows' space in the layout.
     */
    public void setVisibleArrows(boolean visibleArrows) {
        if (visibleArrows) {
            plArrowUpImageView.setVisibility(View.VISIBLE);
            plArrowDownImageView.setVisibility(View.VISIBLE);
        } else {
            plArrowUpImageView.setVisibility(View.INVISIBLE);
            plArrowDownImageView.setVisibility(View.INVISIBLE);
        }
    }
}

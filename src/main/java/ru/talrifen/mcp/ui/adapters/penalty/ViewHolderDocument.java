/*
 * ViewHolder for a document section row. It looks up the icon, name, pay-all button,
 * nothing-to-pay container and divider by id once, at construction, so binding code can reuse them
 * without repeated lookups.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ru.talrifen.mcp.R;

public class ViewHolderDocument extends RecyclerView.ViewHolder {
    public View nothingToPayContainer;
    ImageView icon;
    TextView name;
    Button payAllBtn;
    TextView amount;
    public View divider;

    public ViewHolderDocument(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.pl_section_icon);
        name = (TextView) itemView.findViewById(R.id.pl_section_name);
        payAllBtn = (Button) itemView.findViewById(R.id.pl_pay_all_btn);
        nothingToPayContainer = itemView.findViewById(R.id.pl_nothing_to_pay);
        divider = itemView.findViewById(R.id.separator);
    }
}

/*
 * Shows documents in a RecyclerView under three headed sections, in this order: cars, motorcycles,
 * and driver documents. setDocuments clears the shared items list, lets addPenaltiesGroup fill it
 * with a header followed by that section's documents, and then notifies the view.
 * onCreateViewHolder and onBindViewHolder both switch on the masked type from getItemViewType: 0
 * for document rows and 1 for headers. The section number stored in each header chooses its icon.
 */
package ru.talrifen.mcp.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.util.StringUtils;

public class PenaltyRequisitesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PenaltyRequisitesRecyclerAdapter.class.getName();
    private final List<DocumentsListViewItem> items;
    /**
     * Context used to get the LayoutInflater; the constructor takes an Activity.
     */
    private Context mContext;

    public PenaltyRequisitesRecyclerAdapter(Activity context) {
        super();
        mContext = context;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1.
        RecyclerView.ViewHolder holder = null;
        // 0 - document, 1 - section header
        switch (viewType) {
            case 0:
                View outView = LayoutInflater.from(mContext).inflate(R.layout.list_item_document, parent, false);
                holder = new DocumentViewHolder(outView);
                break;
            case 1:
                outView = LayoutInflater.from(mContext).inflate(R.layout.list_item_document_section, parent, false);
                holder = new SectionViewHolder(outView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                DocumentViewHolder documentHolder = (DocumentViewHolder) holder;
                // Only the last row of the whole list shows its divider; every earlier document
                // row hides it.
                if (position < getItemCount() - 1) {
                    documentHolder.divider.setVisibility(View.GONE);
                } else {
                    documentHolder.divider.setVisibility(View.VISIBLE);
                }
                Document document = (Document) items.get(position).getPayload();
                String title = document.getTitle();
                documentHolder.name.setText(title);
                documentHolder.document.setText(StringUtils.maskedDocumentNumber(document.getDocument()));
                break;
            case 1:
                SectionViewHolder sectionHolder = (SectionViewHolder) holder;
                // Header positions must hold DocumentSectionViewItem instances, or this cast
                // fails.
                DocumentSectionViewItem section = (DocumentSectionViewItem) items.get(position);
                // 0 - auto, 1 - driver document, 2 - moto
                switch (section.getSectionType()) {
                    case 0:
                        sectionHolder.logo.setImageResource(R.drawable.avto_dark);
                        break;
                    case 1:
                        sectionHolder.logo.setImageResource(R.drawable.driver_dark);
                        break;
                    case 2:
                        sectionHolder.logo.setImageResource(R.drawable.moto_dark);
                        break;
                }
                sectionHolder.name.setText(section.getName());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the low four bits of the stored type are used, so 0x11 maps to 1. Positions past
        // the end return -1 rather than throwing.
        return position < items.size() ? items.get(position).getType() & 0xf : -1;
    }

    @Override
    public long getItemId(int position) {
        // The ID comes from the item's hashCode, so it depends on how the item classes define
        // hashCode.
        return items.get(position).hashCode();
    }

    public Document getDocumentAtPosition(int position) {
        // Returns null at header positions and past the end, because getItemViewType gives 1 or -1
        // there.
        return getItemViewType(position) == 0 ? (Document) items.get(position).getPayload() : null;
    }

    public void setDocuments(@NonNull List<Document> documents) {
        items.clear();
        addPenaltiesGroup(documents);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Добавляет документы, сгруппированные по разделам: авто, мото и водительские.
     *
     * @param documents список документов.
     */
    private void addPenaltiesGroup(@NonNull List<Document> documents) {

        List<Document> motos = new ArrayList<>();
        List<Document> cars = new ArrayList<>();
        List<Document> driverDocument = new ArrayList<>();

        // Each group keeps its input order. For input [bike, type 2 document, car] the items
        // become [auto header, car, moto header, bike, driver header, type 2 document].
        for (Document document : documents) {
            // type 4 documents are vehicles, split into bikes and cars
            if (document.getDocumentType() == 4) {
                if (DocumentUtility.isBike(document)) {
                    motos.add(document);
                } else
                    cars.add(document);
            } else
                driverDocument.add(document);
        }

        // Sections with no documents get no header.
        if (cars.size() != 0) {
            items.add(new DocumentSectionViewItem(App.getInstance().getResources().getString(R.string.documents_group_auto), 0));
            for (Document item : cars) {
                items.add(new DocumentsListViewItem(item, 0));
            }
        }

        if (motos.size() != 0) {
            items.add(new DocumentSectionViewItem(App.getInstance().getResources().getString(R.string.documents_group_moto), 2));
            for (Document item : motos) {
                items.add(new DocumentsListViewItem(item, 0));
            }
        }

        if (driverDocument.size() != 0) {
            items.add(new DocumentSectionViewItem(App.getInstance().getResources().getString(R.string.documents_group_driver), 1));
            for (Document item : driverDocument) {
                items.add(new DocumentsListViewItem(item, 0));
            }
        }
    }

    private class DocumentViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView document;
        final View divider;

        DocumentViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.document_name);
            document = (TextView) itemView.findViewById(R.id.document_number);
            divider = itemView.findViewById(R.id.separator);
        }
    }

    private class SectionViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;

        SectionViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.document_section_logo);
            name = (TextView) itemView.findViewById(R.id.document_section_name);
        }
    }

}

/*
 * Feeds a RecyclerView with a flat list of rows built from documents and their unpaid penalties,
 * grouped into car, motorcycle and driver blocks. fillAdapter clears the list, then addDocuments
 * appends a separator, a group header and document section rows for each non-empty group, with
 * each expanded document's sorted unpaid penalties below its section, and one pay row at the end.
 * Row kinds come from the low four bits of each item's type, and the position helpers walk
 * neighbouring rows to find group and document boundaries. Toggle, update and remove methods edit
 * the list in place, flip document state through the document manager and group state in
 * groupIsHidden, and clear the one-penalty cache.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.PersonalInfoUtil;

public class PenaltyGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Car group documents, replaced on each fill; getDocuments, removeDocument and
     * updateSectionTypeOfDocument read these lists.
     */
    @NonNull
    private List<Document> carDocuments = new ArrayList<>();
    @NonNull
    private List<Document> driverDocuments = new ArrayList<>();
    @NonNull
    private List<Document> bikeDocuments = new ArrayList<>();

    /**
     * Flips a document between expanded and collapsed; the flag is read back through
     * DocumentUtility.isHidden.
     */
    @NonNull
    private final DocumentManager documentManager = DependencyGraphContainer.graph().getDocumentManager();

    /**
     * Resource caches keyed by resource id, filled once in the constructor so binding looks
     * strings and icons up instead of loading them per row.
     */
    @NonNull
    private final SparseArray<String> strings = new SparseArray<>();
    @NonNull
    private final SparseArray<Drawable> drawables = new SparseArray<>();
    /**
     * Collapsed state per group, keyed by the group codes 3 (driver), 4 (car) and 6 (motorcycle);
     * get returns false for a missing key.
     */
    @NonNull
    private final SparseBooleanArray groupIsHidden = new SparseBooleanArray();

    /**
     * Per-document memo of whether exactly one penalty is left to pay; add, remove, updatePenalty,
     * fillAdapter and refreshAll clear it because that count can change.
     */
    private Map<Document, Boolean> onlyPenaltyForDocumentCache = new HashMap<>();

    /**
     * Flat row list; an index here equals the adapter position.
     */
    private final List<PenaltyGroupedListViewItem> items;

    public PenaltyGroupRecyclerAdapter(Context context) {
        mContext = context;
        items = new ArrayList<>();

        // Groups start expanded; addDocuments resets each group that has documents.
        groupIsHidden.put(4, false);
        groupIsHidden.put(6, false);
        groupIsHidden.put(3, false);

        strings.put(R.string.penalties_section_auto, mContext.getString(R.string.penalties_section_auto));
        strings.put(R.string.penalties_section_driver, mContext.getString(R.string.penalties_section_driver));
        strings.put(R.string.penalties_section_moto, mContext.getString(R.string.penalties_section_moto));
        strings.put(R.string.penalties_pay_multiple_button, mContext.getString(R.string.penalties_pay_multiple_button));
        strings.put(R.string.pay_card_pay_button, mContext.getString(R.string.pay_card_pay_button));

        // Icons are loaded with the context from the dependency graph rather than the
        // constructor's context.
        drawables.put(R.drawable.driver_dark, ContextCompat.getDrawable(DependencyGraphContainer.graph().getContext(), R.drawable.driver_dark));
        drawables.put(R.drawable.moto_dark, ContextCompat.getDrawable(DependencyGraphContainer.graph().getContext(), R.drawable.moto_dark));
        drawables.put(R.drawable.avto_dark, ContextCompat.getDrawable(DependencyGraphContainer.graph().getContext(), R.drawable.avto_dark));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View outView;

        // View type codes: 0 penalty, 1 document section, 2 grey separator, 3 group header, 4
        // bottom pay row; any other value, including -1, falls back to the group header layout.
        switch (viewType) {
            case 0:
                outView = LayoutInflater.from(mContext).inflate(R.layout.list_item_penalty, parent, false);
                holder = new ViewHolderPenalty(outView);
                break;
            case 1:
                outView = LayoutInflater.from(mContext).inflate(R.layout.list_item_penalty_section, parent, false);
                holder = new ViewHolderDocument(outView);
                break;
            case 2:
                outView = LayoutInflater.from(mContext).inflate(R.layout.list_item_grey_separator, parent, false);
                holder = new ViewHolderGreySeparator(outView);
                break;
            case 3:
                outView = LayoutInflater.from(mContext).inflate(R.layout.list_item_penalty_type, parent, false);
                holder = new ViewHolderTypeOfDocument(outView, this);
                break;
            case 4:
                outView = LayoutInflater.from(mContext).inflate(R.layout.list_item_act_pay, parent, false);
                holder = new ViewHolderActPay(outView);
                break;
            default:
                outView = LayoutInflater.from(mContext).inflate(R.layout.list_item_penalty_type, parent, false);
                holder = new ViewHolderTypeOfDocument(outView, this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Separator and pay rows (2 and 4) carry no per-position data, so they are left unbound.
        switch (getItemViewType(position)) {
            case 0:
                bindViewHolderPenalty(holder, position);
                break;
            case 1:
                bindViewHolderDocumentSection(holder, position);
                break;
            case 3:
                bindViewHolderTypeOfDocuments(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // The view type is kept in the lower four bits of the item type.
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions give -1, which the loops in this class treat as an end marker.
        // Penalty items are created with type 16, and 16 & 0x0F gives view type 0.
        return position >= 0 && position < items.size()
                ? items.get(position).getType() & 0x0F
                : -1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hash code widened to long.
        return items.get(position).hashCode();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Penalty getPenaltyAtPosition(int position) {
        // Null when the row is not a penalty row or the position is out of range.
        return (getItemViewType(position) == 0)
                ? (Penalty) items.get(position).getPayload()
                : null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Document getDocumentAtPosition(int position) {
        return (getItemViewType(position) == 1)
                ? (Document) items.get(position).getPayload()
                : null;
    }

    /**
     * Walks backward from position itself to the section row that owns a penalty; index 0 is not
     * examined, and -1 means none was found. E.g. with rows [separator, header, section, penalty],
     * position 3 returns 2.
     */
    public int getNearestDocumentPosition(int position) {
        for (int i = position; i > 0; i--) {
            if (getItemViewType(i) == 1) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same backward walk, looking for the enclosing group header.
     */
    public int getNearestTypeOfDocumentPosition(int position) {
        for (int i = position; i > 0; i--) {
            if (getItemViewType(i) == 3) {
                return i;
            }
        }

        return -1;
    }

    public int getTypeOfDocumentsAtPosition(int position) {
        return (getItemViewType(position) == 3)
                ? ((TypeOfDocumentsViewItem) items.get(position)).getDocType()
                : -1;
    }

    /**
     * Splits documents into groups and appends their rows; items is not cleared here, so
     * fillAdapter clears it first. Type 4 documents go to the motorcycle list when
     * DocumentUtility.isBike says so and to the car list otherwise; every other type lands in the
     * driver group. Rows are appended car, then motorcycle, then driver.
     */
    private void addDocuments(@NonNull List<Document> documents) {
        carDocuments = new ArrayList<>();
        driverDocuments = new ArrayList<>();
        bikeDocuments = new ArrayList<>();

        for (Document document : documents) {
            if (document.getDocumentType() == 4) {
                if (DocumentUtility.isBike(document)) {
                    bikeDocuments.add(document);
                } else {
                    carDocuments.add(document);
                }
            } else {
                driverDocuments.add(document);
            }
        }

        if (carDocuments.size() != 0) {
            PenaltyGroupedListViewItem item;

            item = new GreySeparatorViewItem("car");
            items.add(item);

            item = new TypeOfDocumentsViewItem(carDocuments, 4);
            items.add(item);
            // The group starts collapsed and is expanded as soon as one expanded document has
            // penalties to show.
            groupIsHidden.put(4, true);

            for (Document documentCar : carDocuments) {
                item = new SectionViewItem(documentCar);
                items.add(item);
                // A collapsed document gets only its section row; its penalty rows are inserted
                // when it is expanded.
                if (!DocumentUtility.isHidden(documentCar)) {
                    if (DocumentUtility.hasPenaltiesToShow(documentCar)) {
                        groupIsHidden.put(4, false);
                    }
                    if (DocumentUtility.hasPenaltiesToPay(documentCar)) {
                        // Appends without notifying; refreshAll at the end notifies once for the
                        // whole list.
                        addPenalties(documentCar.getPenalties());
                    }
                }
            }
        }

        if (bikeDocuments.size() != 0) {
            PenaltyGroupedListViewItem item;

            item = new GreySeparatorViewItem("moto");
            items.add(item);

            item = new TypeOfDocumentsViewItem(bikeDocuments, 6);
            items.add(item);
            groupIsHidden.put(6, true);

            for (Document documentBike : bikeDocuments) {
                item = new SectionViewItem(documentBike);
                items.add(item);
                if (!DocumentUtility.isHidden(documentBike)) {
                    if (DocumentUtility.hasPenaltiesToShow(documentBike)) {
                        groupIsHidden.put(6, false);
                    }
                    if (DocumentUtility.hasPenaltiesToPay(documentBike)) {
                        addPenalties(documentBike.getPenalties());
                    }
                }
            }


        }

        if (driverDocuments.size() != 0) {
            PenaltyGroupedListViewItem item;

            item = new GreySeparatorViewItem("driver");
            items.add(item);

            item = new TypeOfDocumentsViewItem(driverDocuments, 3);
            items.add(item);
            groupIsHidden.put(3, true);

            for (Document documentDriver : driverDocuments) {
                item = new SectionViewItem(documentDriver);
                items.add(item);
                if (!DocumentUtility.isHidden(documentDriver)) {
                    if (DocumentUtility.hasPenaltiesToShow(documentDriver)) {
                        groupIsHidden.put(3, false);
                    }
                    if (DocumentUtility.hasPenaltiesToPay(documentDriver)) {
                        addPenalties(documentDriver.getPenalties());
                    }
                }
            }
        }

        PenaltyGroupedListViewItem item;
        // The bottom pay row is appended last, even with no documents; the walk in
        // toggleSectionTypeOfDocuments stops at it.
        item = new ActPayViewItem("bottom");
        items.add(item);

        refreshAll();
    }


    /**
     * Bulk variant used during a fill: keeps only unpaid penalties, sorts them by protocol date
     * and appends them with type 16 without per-row notifications.
     */
    private void addPenalties(@NonNull Collection<Penalty> penalties) {
        List<Penalty> allPenalties = new ArrayList<>();
        for (Penalty penalty : penalties) {
            if (!PenaltyUtility.isPayed(penalty)) {
                allPenalties.add(penalty);
            }
        }
        allPenalties = sortPenalties(allPenalties);

        for (Penalty penalty : allPenalties) {
            PenaltyGroupedListViewItem item = new PenaltyGroupedListViewItem(penalty, 16);
            items.add(item);
        }

    }

    /**
     * Insert variant: same filtering and sorting, but it inserts from position onward through add,
     * notifying each insert, and returns the count. E.g. three penalties with one paid insert two
     * rows at position and position + 1 and return 2.
     */
    private int addPenalties(@NonNull Collection<Penalty> penalties, int position) {
        List<Penalty> allPenalties = new ArrayList<>();
        for (Penalty penalty : penalties) {
            if (!PenaltyUtility.isPayed(penalty)) {
                allPenalties.add(penalty);
            }
        }
        allPenalties = sortPenalties(allPenalties);

        for (Penalty penalty : allPenalties) {
            PenaltyGroupedListViewItem item = new PenaltyGroupedListViewItem(penalty, 16);
            add(position++, item);
        }

        return allPenalties.size();
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private List<Penalty> sortPenalties(List<Penalty> penalties) {
        Comparator comparator = new PenaltyComparator();
        Collections.sort(penalties, comparator);
        return penalties;
    }

    public void refreshAll() {
        onlyPenaltyForDocumentCache.clear();
        notifyDataSetChanged();
    }

    /**
     * Changes a penalty's paid mark without removing its row. Paying decrements the owning
     * section's counter and unpaying increments it; both notify that section and the penalty row.
     * The cache is cleared because the number of penalties to pay changes.
     */
    public void updatePenalty(int position, boolean markAsPayed) {

        Penalty penalty = getPenaltyAtPosition(position);
        if (penalty != null) {
            onlyPenaltyForDocumentCache.clear();

            int documentPosition = getNearestDocumentPosition(position);

            if (markAsPayed) {
                PenaltyUtility.setMarkedAsPaid(penalty, DateUtils.now().getMilliseconds());

                if (documentPosition != -1) {
                    ((SectionViewItem) items.get(documentPosition)).decrementCounter();
                    notifyItemChanged(documentPosition);
                }

            } else {
                PenaltyUtility.setMarkedAsUnpaid(penalty);

                if (documentPosition != -1) {
                    ((SectionViewItem) items.get(documentPosition)).incrementCounter();
                    notifyItemChanged(documentPosition);
                }
            }
            notifyItemChanged(position);
        }

    }

    /**
     * Removes a section row with the penalty rows below it, plus the group's header and separator
     * when it was the group's last document. Example: [separator, header, section, penalty, pay
     * row] at position 2 leaves [pay row]. The section and then the penalty are removed, and the
     * header at 1 and the separator at 0 are dropped because the row at 2 is now the pay row.
     */
    public void removeDocument(int position) {
        if (getItemViewType(position) == 1) {
            SectionViewItem sectionViewItem = (SectionViewItem) items.get(position);
            carDocuments.remove(sectionViewItem.getPayload());
            driverDocuments.remove(sectionViewItem.getPayload());
            bikeDocuments.remove(sectionViewItem.getPayload());
        }

        // Removed without notification; notifyDataSetChanged at the end covers it.
        if (position < items.size()) {
            items.remove(position);
        }

        // remove() shifts the next row into position, so the loop stays on position until a
        // non-penalty row or the end (-1) is reached.
        while (getItemViewType(position) == 0) {
            remove(position);
        }

        if (getItemViewType(position - 1) == 3
                && (getItemViewType(position) == 2 || getItemViewType(position) == 4)) {
            // The header goes first, then the separator, so the second index is still correct
            // after the first shift.
            items.remove(position - 1);
            items.remove(position - 2);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole list from scratch; synchronized like toggleSectionDocument.
     */
    public synchronized void fillAdapter(@NonNull List<Document> documents) {
        onlyPenaltyForDocumentCache.clear();
        items.clear();
        addDocuments(documents);
    }

    /**
     * The order here is car, driver, motorcycle, which differs from the row order.
     */
    public List<Document> getDocuments() {
        List<Document> documents = new ArrayList<>(carDocuments.size() + driverDocuments.size() + bikeDocuments.size());
        documents.addAll(carDocuments);
        documents.addAll(driverDocuments);
        documents.addAll(bikeDocuments);

        return documents;
    }

    /**
     * Expands or collapses every document in a group. It flips the group's entry in groupIsHidden
     * but keeps the old value in isHidden. Collapsing (old value false) collapses each expanded
     * document and deletes its penalty rows; expanding (old value true) expands each collapsed
     * document and inserts its unpaid penalties below its section. Nothing happens when the header
     * reports no penalties to show.
     */
    public void toggleSectionTypeOfDocuments(int documentType, int position) {

        if (getItemViewType(position) == 3) {
            TypeOfDocumentsViewItem typeOfDocumentsViewItem = (TypeOfDocumentsViewItem) items.get(position);

            if (typeOfDocumentsViewItem.hasPenaltiesToShow()) {
                boolean isHidden;

                // Any code other than 3 or 4 flips the motorcycle entry.
                if (documentType == 3) { // driver
                    isHidden = groupIsHidden.get(3);
                    groupIsHidden.put(3, (isHidden) ? false : true);
                } else if (documentType == 4) { // car
                    isHidden = groupIsHidden.get(4);
                    groupIsHidden.put(4, (isHidden) ? false : true);
                } else {
                    isHidden = groupIsHidden.get(6);
                    groupIsHidden.put(6, (isHidden) ? false : true);
                }

                notifyItemChanged(position);

                // Walks the rows below the header until the next separator or the pay row. E.g.
                // collapsing [header, section A, penalty, penalty, section B, separator]: A is
                // collapsed and position moves to it, both penalty rows are removed in place, B is
                // handled, and the walk stops at the separator.
                while (getItemViewType(position + 1) != 2 && getItemViewType(position + 1) != 4) {
                    if (getItemViewType(position + 1) == 1) {
                        Document lastDocument = getDocumentAtPosition(position + 1);
                        if (lastDocument != null) {
                            if (!isHidden && !DocumentUtility.isHidden(lastDocument)) {
                                documentManager.toggleDocument(lastDocument);
                            } else if (isHidden && DocumentUtility.isHidden(lastDocument)) {
                                documentManager.toggleDocument(lastDocument);
                                // Inserted right after the section at position + 1; later passes
                                // step over these rows because penalty rows are kept when
                                // expanding.
                                addPenalties(lastDocument.getPenalties(), position + 2);
                            }
                            notifyItemChanged(position + 1);
                        }
                    } else if (getItemViewType(position + 1) == 0) {
                        if (!isHidden) {
                            // Removal shifts the next row into position + 1, so position is not
                            // advanced.
                            remove(position + 1);
                            continue;
                        }
                    }
                    ++position;
                }
            }
        }
    }

    /**
     * Recomputes a group's collapsed flag after one document changed: the group counts as expanded
     * when any of its documents has penalties and is not hidden. The predicate skips documents
     * that do not fit the group: bikes in the car list, non-bikes in the motorcycle list, none for
     * drivers. The group's header rows are then notified.
     */
    private void updateSectionTypeOfDocument(int typeDocument) {
        if (DocumentUtility.isDocumentType(typeDocument)) {
            List<Document> documents;
            Predicate<Document> isContinue;
            switch (typeDocument) {
                case 4: {
                    documents = carDocuments;
                    isContinue = DocumentUtility::isBike;
                    break;
                }
                case 3: {
                    documents = driverDocuments;
                    isContinue = d -> false;
                    break;
                }
                default: {
                    documents = bikeDocuments;
                    isContinue = d -> !DocumentUtility.isBike(d);
                    break;
                }
            }
            boolean isExistsExpanded = false;
            for (Document document : documents) {
                if (document.getPenalties().size() != 0 && !isContinue.apply(document)) {
                    if (!DocumentUtility.isHidden(document)) {
                        isExistsExpanded = true;
                    }
                }
            }
            groupIsHidden.put(typeDocument, !isExistsExpanded);

            notifyTypeOfDocumentsChanged(typeDocument);
        }
    }

    /**
     * Scans every row, since header positions are not stored.
     */
    private void notifyTypeOfDocumentsChanged(int updatedTypeDocuments) {
        for (int i = 0; i < items.size(); i++) {
            int type = getTypeOfDocumentsAtPosition(i);
            if (type != -1 && type == updatedTypeDocuments) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Expands or collapses one document and returns how many penalty rows were removed or
     * inserted. It returns 0 for a non-section row or a document with no penalties. isHidden is
     * read before the toggle, so true means the document is now being expanded.
     */
    public synchronized int toggleSectionDocument(int position) {
        int result = 0;
        Document document = getDocumentAtPosition(position);
        if (document != null && document.getPenalties().size() != 0) {
            boolean isHidden = DocumentUtility.isHidden(document);
            documentManager.toggleDocument(document);
            if (!isHidden) {
                while (getItemViewType(position + 1) == 0) {
                    ++result;
                    remove(position + 1);
                }
            } else {
                result = addPenalties(document.getPenalties(), position + 1);
            }
            // The group code is 6 for bikes and otherwise the document type, matching the keys of
            // groupIsHidden.
            updateSectionTypeOfDocument(DocumentUtility.isBike(document) ? 6 : document.getDocumentType());

            notifyItemChanged(position);
        }

        return result;
    }

    /**
     * Removes the item at position and notifies that it has been removed.
     */
    public void remove(int position) {
        onlyPenaltyForDocumentCache.clear();

        // A position past the end removes nothing and refreshes the whole list.
        if (position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the item at position and notifies that it has been newly inserted.
     */
    public void add(int position, PenaltyGroupedListViewItem item) {
        onlyPenaltyForDocumentCache.clear();

        // position must lie between 0 and the list size, or ArrayList throws.
        items.add(position, item);
        notifyItemInserted(position);
    }


    @Nullable
    Boolean isGroupHidden(int typeOfDocuments) {
        // Null for a code DocumentUtility does not accept as a document type; otherwise the stored
        // flag, which is false if the group was never set.
        return !DocumentUtility.isDocumentType(typeOfDocuments)
                ? null
                : Boolean.valueOf(groupIsHidden.get(typeOfDocuments));
    }

    private void bindViewHolderPenalty(RecyclerView.ViewHolder holder, int position) {
        ViewHolderPenalty viewHolderPenalty = (ViewHolderPenalty) holder;
        // The last penalty of a group, followed by a separator or the pay row, hides its divider.
        if (getItemViewType(position + 1) == 2 || getItemViewType(position + 1) == 4) {
            viewHolderPenalty.setDividerVisibility(View.INVISIBLE);
        } else {
            viewHolderPenalty.setDividerVisibility(View.VISIBLE);
        }

        Penalty penalty = (Penalty) items.get(position).getPayload();
        Document document = penalty.getDocument();

        boolean onlyPenalty;
        // One lookup per document until the cache is cleared; the flag is true when exactly one
        // penalty remains to pay.
        if (onlyPenaltyForDocumentCache.containsKey(document)) {
            onlyPenalty = onlyPenaltyForDocumentCache.get(document);
        } else {
            onlyPenalty = DocumentUtility.penaltiesToPaySize(document) == 1;
            onlyPenaltyForDocumentCache.put(document, onlyPenalty);
        }
        viewHolderPenalty.setCustomizeView(penalty, onlyPenalty);
    }

    private void bindViewHolderDocumentSection(RecyclerView.ViewHolder holder, int position) {
        ViewHolderDocument section = (ViewHolderDocument) holder;

        PenaltyGroupedListViewItem penaltyViewItem = items.get(position);
        Document document = (Document) penaltyViewItem.getPayload();

        // The divider shows only when the next row is another section, that is, when no penalty
        // rows are shown below this document.
        if (getItemViewType(position + 1) == 1) {
            section.divider.setVisibility(View.VISIBLE);
        } else {
            section.divider.setVisibility(View.INVISIBLE);
        }

        // The driver type gets the driver icon; otherwise the bike check picks the motorcycle
        // icon, and car is the default.
        if (document.getDocumentType() == 3) {
            section.icon.setImageDrawable(drawables.get(R.drawable.driver_dark));
        } else if (DocumentUtility.isBike(document)) {
            section.icon.setImageDrawable(drawables.get(R.drawable.moto_dark));
        } else {
            section.icon.setImageDrawable(drawables.get(R.drawable.avto_dark));
        }

        int counter = ((SectionViewItem) penaltyViewItem).getCounter();
        // The counter picks the button. Above 1 it shows the pay-all label with the count
        // formatted in, e.g. 3 fills "3" into that text. Exactly 1 shows the single pay label but
        // hides the button when the penalty row is shown right below. 0 shows the nothing-to-pay
        // block.
        if (counter > 1) {
            section.payAllBtn.setVisibility(View.VISIBLE);
            section.nothingToPayContainer.setVisibility(View.GONE);
            section.payAllBtn.setText(String.format(strings.get(R.string.penalties_pay_multiple_button), String.valueOf(counter)));
        } else if (counter == 1) {
            if (getItemViewType(position + 1) == 0) {
                section.payAllBtn.setVisibility(View.GONE);
                section.nothingToPayContainer.setVisibility(View.GONE);
            } else {
                section.payAllBtn.setVisibility(View.VISIBLE);
                section.nothingToPayContainer.setVisibility(View.GONE);
            }
            section.payAllBtn.setText(strings.get(R.string.pay_card_pay_button));
        } else {
            section.nothingToPayContainer.setVisibility(View.VISIBLE);
            section.payAllBtn.setVisibility(View.GONE);
        }

        section.name.setText(PersonalInfoUtil.getShortName(document.getTitle()));
    }

    private void bindViewHolderTypeOfDocuments(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTypeOfDocument viewHolderTypeOfDocument = (ViewHolderTypeOfDocument) holder;
        TypeOfDocumentsViewItem typeOfDocumentsViewItem = (TypeOfDocumentsViewItem) items.get(position);

        String name;
        // Code 4 is car, 3 is driver, and anything else is motorcycle.
        if (typeOfDocumentsViewItem.getDocType() == 4) {
            name = strings.get(R.string.penalties_section_auto);
        } else {
            if (typeOfDocumentsViewItem.getDocType() == 3) {
                name = strings.get(R.string.penalties_section_driver);
            } else {
                name = strings.get(R.string.penalties_section_moto);
            }
        }
        viewHolderTypeOfDocument.name.setText(name);

        viewHolderTypeOfDocument.animateArrows(position);
        // Arrows are shown only when the group has penalties to show, matching the guard in
        // toggleSectionTypeOfDocuments.
        viewHolderTypeOfDocument.setVisibleArrows(typeOfDocumentsViewItem.hasPenaltiesToShow());
    }

    /**
     * Orders penalties by ascending protocol date, using comparisons that return -1, 0 or 1 rather
     * than a subtraction; equal dates keep their order because Collections.sort is stable.
     */
    private static class PenaltyComparator implements Comparator<Penalty> {
        @Override
        public int compare(Penalty p1, Penalty p2) {
            return (p1.getProtocolDate() > p2.getProtocolDate()) ? 1 : (p1.getProtocolDate() < p2.getProtocolDate()) ? -1 : 0;
        }
    }
}

/*
 * Barrier list item for a group of documents, carrying a numeric document type that decides which
 * documents count when asking whether the group has any penalty to show.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

import com.google.common.collect.FluentIterable;

import java.util.List;

import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.model.Document;

public class TypeOfDocumentsViewItem extends PenaltyGroupedListViewItem<List<Document>> {
    private int docType;

    public TypeOfDocumentsViewItem(List<Document> documents, int docType) {
        super(documents, LOGICAL_BARRIER | VIEW_TYPE_OF_DOCUMENTS);
        this.docType = docType;
    }

    public int getDocType() {
        return docType;
    }

    /**
     * Uses anyMatch, so it stops at the first matching document; an empty payload gives false for
     * every docType. Any docType other than 3 or 4 falls into the bike-only filter.
     */
    public boolean hasPenaltiesToShow() {
        boolean hasPenalties;
        // 3: all documents, 4: non-bike documents only, otherwise: bike documents only
        if (getDocType() == 3) {
            hasPenalties = FluentIterable.from(getPayload()).anyMatch(doc -> {
                return DocumentUtility.hasPenaltiesToShow(doc);
            });
        } else {
            if (getDocType() == 4) {
                hasPenalties = FluentIterable.from(getPayload()).anyMatch(doc -> {
                    return !DocumentUtility.isBike(doc) && DocumentUtility.hasPenaltiesToShow(doc);
                });
            } else {
                hasPenalties = FluentIterable.from(getPayload()).anyMatch(doc -> {
                    return DocumentUtility.isBike(doc) && DocumentUtility.hasPenaltiesToShow(doc);
                });
            }
        }
        return hasPenalties;
    }

}

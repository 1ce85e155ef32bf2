/*
 * Matches penalties whose document has the same number as the document given at construction, as
 * DocumentUtility.isEqualNumber decides.
 */
package ru.talrifen.mcp.penalty.predicate;

import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;

public class DocumentPredicate implements PenaltyPredicate {
    private final Document document;

    public DocumentPredicate(Document document) {
        this.document = document;
    }

    @Override
    public boolean apply(Penalty input) {
        return DocumentUtility.isEqualNumber(input.getDocument(), document);
    }
}

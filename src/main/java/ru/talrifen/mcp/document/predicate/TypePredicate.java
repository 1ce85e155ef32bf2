/*
 * Matches a Document whose getDocumentType int equals the type fixed at construction, which is
 * limited to Document.DocumentType values.
 */
package ru.talrifen.mcp.document.predicate;

import ru.talrifen.mcp.model.Document;

public class TypePredicate implements DocumentPredicate {
    private final int documentType;

    public TypePredicate(@Document.DocumentType int type) {
        documentType = type;
    }
    @Override
    public boolean apply(Document document) {
        return document.getDocumentType() == documentType;
    }
}

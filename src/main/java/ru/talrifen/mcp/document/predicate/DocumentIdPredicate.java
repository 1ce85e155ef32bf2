/*
 * Guava predicate that matches a Document whose getId equals the long id fixed at construction.
 */
package ru.talrifen.mcp.document.predicate;

import ru.talrifen.mcp.model.Document;

public class DocumentIdPredicate implements DocumentPredicate {
    private final long id;

    public DocumentIdPredicate(long id) {
        this.id = id;
    }

    @Override
    public boolean apply(Document document) {
        return document.getId() == id;
    }
}

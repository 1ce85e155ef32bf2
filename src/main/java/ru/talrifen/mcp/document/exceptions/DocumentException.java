/*
 * Checked exception that carries the Document it concerns, set once in the constructor and read
 * back through getDocument.
 */
package ru.talrifen.mcp.document.exceptions;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.model.Document;

public class DocumentException extends Exception {
    protected Document document;

    public DocumentException(@NonNull Document doc) {
        document = doc;
    }

    @NonNull
    public Document getDocument() {
        return document;
    }
}

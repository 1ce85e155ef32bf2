/*
 * Checked exception carrying the Document involved; it adds nothing to its DocumentException
 * parent.
 */
package ru.talrifen.mcp.document.exceptions;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.model.Document;

public class DocumentAlreadyNameException extends DocumentException {
    public DocumentAlreadyNameException(@NonNull Document doc) {
        super(doc);
    }
}

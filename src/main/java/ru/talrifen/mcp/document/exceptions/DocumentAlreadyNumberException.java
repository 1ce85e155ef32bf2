/*
 * Checked exception holding the affected Document; it adds no state or behaviour beyond
 * DocumentException.
 */
package ru.talrifen.mcp.document.exceptions;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.model.Document;

public class DocumentAlreadyNumberException extends DocumentException {
    public DocumentAlreadyNumberException(@NonNull Document doc) {
        super(doc);
    }


}

/*
 * Immutable record of a loaded document's url, type and number.
 */
package ru.tinkoff.tisdk.scan;

import com.google.common.base.Preconditions;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class LoadedDocument {

    public final String Url;
    public final String DocumentType;
    public final String Number;

    public LoadedDocument(String url, String documentType, String number) {
        // Url, then type, must pass StringUtilsKt.isNotEmpty, else IllegalArgumentException;
        // number is stored unchecked and may be null.
        Preconditions.checkArgument(StringUtilsKt.isNotEmpty(url));
        Url = url;
        Preconditions.checkArgument(StringUtilsKt.isNotEmpty(documentType));
        DocumentType = documentType;
        Number = number;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public String getNumber() {
        return Number;
    }

    public String getUrl() {
        return Url;
    }
}

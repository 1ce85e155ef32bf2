/*
 * Matches a Document whose getDocument string exactly equals the fixed number; equals runs on the
 * stored number, so a null getDocument gives false.
 */
package ru.talrifen.mcp.document.predicate;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.model.Document;

public class NumberPredicate implements DocumentPredicate {
    @NonNull private final String documentNumber;

    public NumberPredicate(@NonNull String number) {
        documentNumber = number;
    }

    @Override
    public boolean apply(Document document) {
        return documentNumber.equals(document.getDocument());
    }
}

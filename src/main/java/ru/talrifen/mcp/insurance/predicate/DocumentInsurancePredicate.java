/*
 * Matches insurances tied to one document given at construction. An insurance passes when
 * DocumentUtility.isEqualNumber reports its document's number equal to the held document's number.
 */
package ru.talrifen.mcp.insurance.predicate;

import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;

public class DocumentInsurancePredicate implements InsurancePredicate {

    private final Document document;

    public DocumentInsurancePredicate(Document document) {
        this.document = document;
    }

    @Override
    public boolean apply(Insurance insurance) {
        return DocumentUtility.isEqualNumber(document, insurance.getDocument());
    }

}

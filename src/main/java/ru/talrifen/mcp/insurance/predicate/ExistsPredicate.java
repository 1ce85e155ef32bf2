/*
 * Matches insurances that InsuranceUtility.isEqual judges equal to one insurance given at
 * construction, so filtering a list with it finds copies of that insurance.
 */
package ru.talrifen.mcp.insurance.predicate;

import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.InsuranceUtility;

public class ExistsPredicate implements InsurancePredicate {

    private final Insurance insurance;

    public ExistsPredicate(Insurance insurance) {
        this.insurance = insurance;
    }

    @Override
    public boolean apply(Insurance compareInsurance) {
        return InsuranceUtility.isEqual(compareInsurance, insurance);
    }
}

/*
 * Matches insurances that InsuranceUtility.isInsuranceBuyed reports as not bought, by negating its
 * result.
 */
package ru.talrifen.mcp.insurance.predicate;

import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.InsuranceUtility;

public class NotBuyPredicate implements InsurancePredicate {

    @Override
    public boolean apply(Insurance insurance) {
        return !InsuranceUtility.isInsuranceBuyed(insurance);
    }
}

/*
 * Matches insurances not yet synchronized with the server by negating
 * InsuranceUtility.isInsuranceSynchronizedWithServer.
 */
package ru.talrifen.mcp.insurance.predicate;

import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.InsuranceUtility;

public class NotSyncServerPredicate implements InsurancePredicate {

    @Override
    public boolean apply(Insurance insurance) {
        return !InsuranceUtility.isInsuranceSynchronizedWithServer(insurance);
    }
}

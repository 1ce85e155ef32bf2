/*
 * Matches insurances whose time, compared in epoch milliseconds, still lies in the future.
 */
package ru.talrifen.mcp.insurance.predicate;

import ru.talrifen.mcp.model.Insurance;

public class ActivePredicate implements InsurancePredicate {

    @Override
    public boolean apply(Insurance insurance) {
        return insurance.getTime() > System.currentTimeMillis();
    }
}

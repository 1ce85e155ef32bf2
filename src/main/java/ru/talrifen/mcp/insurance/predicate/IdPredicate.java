/*
 * Matches insurances whose id equals the one given at construction, compared as primitive longs.
 */
package ru.talrifen.mcp.insurance.predicate;

import ru.talrifen.mcp.model.Insurance;

public class IdPredicate implements InsurancePredicate {

    private final long id;

    public IdPredicate(long id) {
        this.id = id;
    }

    @Override
    public boolean apply(Insurance insurance) {
        return id == insurance.getId();
    }
}

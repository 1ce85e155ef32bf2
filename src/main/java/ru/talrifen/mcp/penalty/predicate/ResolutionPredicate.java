/*
 * Matches penalties whose resolution equals the given string; the stored string calls equals, so
 * it must not be null, while a penalty's resolution may be.
 */
package ru.talrifen.mcp.penalty.predicate;

import ru.talrifen.mcp.model.Penalty;

public class ResolutionPredicate implements PenaltyPredicate {
    private final String resolution;

    public ResolutionPredicate(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public boolean apply(Penalty input) {
        return resolution.equals(input.getResolution());
    }
}

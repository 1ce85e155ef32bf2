/*
 * Matches penalties that PenaltyUtility reports as marked paid, for use as a Guava predicate.
 */
package ru.talrifen.mcp.penalty.predicate;

import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;

public class MarkPayPredicate implements PenaltyPredicate {
    @Override
    public boolean apply(Penalty input) {
        return PenaltyUtility.isMarkedAsPayed(input);
    }
}

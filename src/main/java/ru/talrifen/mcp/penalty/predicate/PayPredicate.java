/*
 * Matches penalties that PenaltyUtility reports as paid; NotPayPredicate negates it.
 */
package ru.talrifen.mcp.penalty.predicate;

import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;

public class PayPredicate implements PenaltyPredicate {
    @Override
    public boolean apply(Penalty input) {
        return PenaltyUtility.isPayed(input);
    }
}

/*
 * Matches penalties that are neither paid nor marked paid, by negating both predicates, which are
 * created once per instance.
 */
package ru.talrifen.mcp.penalty.predicate;

import ru.talrifen.mcp.model.Penalty;

public class NotPayPredicate implements PenaltyPredicate {
    private final PayPredicate payPredicate = new PayPredicate();
    private final MarkPayPredicate markPayPredicate = new MarkPayPredicate();

    @Override
    public boolean apply(Penalty input) {
        return !payPredicate.apply(input) && !markPayPredicate.apply(input);
    }
}

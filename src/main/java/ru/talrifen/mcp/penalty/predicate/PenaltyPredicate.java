/*
 * Guava's Predicate fixed to Penalty, implemented by the penalty filters here.
 */
package ru.talrifen.mcp.penalty.predicate;

import com.google.common.base.Predicate;

import ru.talrifen.mcp.model.Penalty;

public interface PenaltyPredicate extends Predicate<Penalty> {
}

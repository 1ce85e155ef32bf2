/*
 * Guava Predicate narrowed to Insurance; the common type for the insurance filters.
 */
package ru.talrifen.mcp.insurance.predicate;

import com.google.common.base.Predicate;

import ru.talrifen.mcp.model.Insurance;

public interface InsurancePredicate extends Predicate<Insurance> {


}

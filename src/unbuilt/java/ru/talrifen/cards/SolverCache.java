/*
 * Groups the constraint solver's reusable objects: three pools each created with 256, plus an
 * array with room for 32 variables.
 */
package ru.talrifen.cards;

import androidx.constraintlayout.solver.SolverVariable;

public class SolverCache {
    public ObjectPool<ArrayRow> arrayRowPool = new ObjectPool<>(256);
    public ObjectPool<ArrayRow> optimizedArrayRowPool = new ObjectPool<>(256);
    public ObjectPool<SolverVariable> solverVariablePool = new ObjectPool<>(256);
    public SolverVariable[] solverVariables = new SolverVariable[32];

    public SolverCache() {
    }
}

package app.cache.array;

import app.math.solver.BrentSolver;

/**
 * Wraps a MemoryScope as a BrentSolver.Function whose value at a per-buffer byte cap is the
 * scope's computeWeight, for the solver fallback in redistribute.
 */
final class ScopeFunction extends BrentSolver.Function {

    private MemoryScope scope;

    @Override
    public final double value(double maxBytes) {
        return this.scope.computeWeight(maxBytes);
    }

    ScopeFunction(MemoryScope scope) {
        this.scope = scope;
    }
}

/*
 * Adapts MemoryScope.computeWeight into a BrentSolver function. Its value is zero exactly where
 * the weight equals offsets[0], which is the point a root search finds.
 */
package app.cache.array;

import app.math.solver.BrentSolver;

final class OffsetFunction extends BrentSolver.Function {

	private MemoryScope delegate;
	private long [] offsets;
	
	OffsetFunction(MemoryScope delegate, long [] offsets)
	{
		this.delegate = delegate;
		this.offsets = offsets;
	}
	
	@Override
	public final double value(double x)
	{
		// Only the first offset is used: a weight of 10 with offsets[0] of 4 gives 6.
		double weight = delegate.computeWeight(x) - offsets[0];
		
		return weight;
	}
	
}

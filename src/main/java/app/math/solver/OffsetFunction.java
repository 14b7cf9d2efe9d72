/*
 * Shifts a wrapped function down by a fixed offset, so a zero of it is where the original reaches
 * that offset.
 */
package app.math.solver;

final class OffsetFunction extends BrentSolver.Function {
	OffsetFunction(BrentSolver.Function f, double offset) {
		super();
		this.f = f;
		this.offset = offset;
	}

	@Override
	public final double value(double point) {
		return f.value(point) - offset;
	}

	private BrentSolver.Function f;
	private double offset;
}

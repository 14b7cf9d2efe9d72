/*
 * Implements round(number): the whole number closest to the argument, halves rounded up towards
 * positive infinity; NaN and the infinities stay as they are.
 */
package xpath.expr;

final class RoundFunction extends XPathFunction {
	public RoundFunction(ArgumentList args) {
		super("round", args, 1, 1);
	}

	static double round(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return value;
		return Math.floor(value + 0.5D);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Double.valueOf(round(args[0].evaluateNumber(context)));
	}

	@Override
	public final int getValueKind() {
		return 0;
	}
}

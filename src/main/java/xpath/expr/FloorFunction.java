/*
 * Implements floor(number): the largest whole number not above the argument.
 */
package xpath.expr;

final class FloorFunction extends XPathFunction {
	public FloorFunction(ArgumentList args) {
		super("floor", args, 1, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Double.valueOf(Math.floor(args[0].evaluateNumber(context)));
	}

	@Override
	public final int getValueKind() {
		return 0;
	}
}

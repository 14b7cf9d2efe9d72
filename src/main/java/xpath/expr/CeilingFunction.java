/*
 * Implements ceiling(number): the smallest whole number not below the argument.
 */
package xpath.expr;

final class CeilingFunction extends XPathFunction {
	public CeilingFunction(ArgumentList args) {
		super("ceiling", args, 1, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Double.valueOf(Math.ceil(args[0].evaluateNumber(context)));
	}

	@Override
	public final int getValueKind() {
		return 0;
	}
}

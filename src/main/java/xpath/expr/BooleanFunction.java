/*
 * Implements boolean(object): the argument converted to a boolean.
 */
package xpath.expr;

final class BooleanFunction extends XPathFunction {
	public BooleanFunction(ArgumentList args) {
		super("boolean", args, 1, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Boolean.valueOf(args[0].evaluateBoolean(context));
	}

	@Override
	public final int getValueKind() {
		return 2;
	}
}

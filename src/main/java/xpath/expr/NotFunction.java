/*
 * Implements not(boolean): the argument converted to a boolean and negated.
 */
package xpath.expr;

final class NotFunction extends XPathFunction {
	public NotFunction(ArgumentList args) {
		super("not", args, 1, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Boolean.valueOf(!args[0].evaluateBoolean(context));
	}

	@Override
	public final int getValueKind() {
		return 2;
	}
}

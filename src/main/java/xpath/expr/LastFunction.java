/*
 * Implements last(): the size of the context node set, the position of its last node, as a
 * Double.
 */
package xpath.expr;

final class LastFunction extends XPathFunction {
	public LastFunction(ArgumentList args) {
		super("last", args, 0, 0);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Double.valueOf(context.lastPosition());
	}

	@Override
	final boolean isContextDependent() {
		return true;
	}

	@Override
	public final int getValueKind() {
		return 0;
	}
}

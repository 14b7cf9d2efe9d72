/*
 * Implements count(node-set): the number of nodes the argument selects, as a Double.
 */
package xpath.expr;

final class CountFunction extends XPathFunction {
	public CountFunction(ArgumentList args) {
		super("count", args, 1, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Double.valueOf(args[0].evaluateNodeSet(context).getCount());
	}

	@Override
	public final int getValueKind() {
		return 0;
	}
}

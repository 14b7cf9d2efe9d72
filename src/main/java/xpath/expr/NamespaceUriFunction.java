/*
 * Implements namespace-uri(node-set?): the namespace URI of the first node of the argument, or of
 * the context node without one; an empty node set gives the empty string.
 */
package xpath.expr;

final class NamespaceUriFunction extends XPathFunction {
	public NamespaceUriFunction(ArgumentList args) {
		super("namespace-uri", args, 0, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		if (args.length == 0)
			return context.getCurrent().getNamespaceUri();
		BaseIterator nodes = args[0].evaluateNodeSet(context);
		return nodes.moveNext() ? nodes.getCurrent().getNamespaceUri() : "";
	}

	@Override
	final boolean isContextDependent() {
		return args.length == 0;
	}

	@Override
	public final int getValueKind() {
		return 1;
	}
}

/*
 * Implements name(node-set?): the qualified name of the first node of the argument, or of the
 * context node without one. The prefix is the one that a namespace node in scope binds to the
 * node's namespace URI; a node in no namespace, or one whose URI no prefix binds, gives its local
 * name.
 */
package xpath.expr;

final class NameFunction extends XPathFunction {
	public NameFunction(ArgumentList args) {
		super("name", args, 0, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		NodeCursor node = context.getCurrent();
		if (args.length > 0) {
			BaseIterator nodes = args[0].evaluateNodeSet(context);
			if (!nodes.moveNext())
				return "";
			node = nodes.getCurrent();
		}
		String uri = node.getNamespaceUri();
		String local = node.getLocalName();
		if (uri.length() == 0 || (node.getNodeKind() != 1 && node.getNodeKind() != 2))
			return local;
		// Attributes take the prefixes in scope on their element.
		NodeCursor scope = node.cloneCursor();
		if (scope.getNodeKind() == 2)
			scope.moveToParent();
		if (scope.moveToFirstNamespace(0)) {
			do {
				if (uri.equals(scope.getText()) && scope.getLocalName().length() > 0)
					return scope.getLocalName() + ":" + local;
			} while (scope.moveToNextNamespace(0));
		}
		return local;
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

/*
 * The content state that accepts no further element: any element name leads to the context's
 * handler, the state that rejects, while ending the element here stays valid. The context keeps
 * one instance and the set operations of ExprNode compare against it.
 */
package xml.schema.model;

final class ScopeState extends ExprNode {
	public ScopeState(ExecutionContext context) {
		super(context);
	}

	@Override
	public final ExprNode getParentValue() {
		return this;
	}

	@Override
	public final ExprNode resolveName(String name) {
		return getContext().getHandler();
	}

	@Override
	public final boolean isEmpty() {
		return true;
	}
}

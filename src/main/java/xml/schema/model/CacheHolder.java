/*
 * The content state of ANY content: every element name leaves it where it is, and the element may
 * end at any point. The context keeps one instance.
 */
package xml.schema.model;

final class CacheHolder extends ExprNode {
	public CacheHolder(ExecutionContext context) {
		super(context);
	}

	@Override
	public final ExprNode getParentValue() {
		return this;
	}

	@Override
	public final ExprNode resolveName(String name) {
		return this;
	}

	@Override
	public final boolean isEmpty() {
		return true;
	}
}

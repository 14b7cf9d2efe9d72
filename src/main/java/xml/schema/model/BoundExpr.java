/*
 * Holds a copy of an expression together with a variable name and a namespace URI. It also keeps a
 * namespace context, which visit or bindNamespaces sets. evaluateWith binds the stored expression
 * to the given evaluation context and returns the result.
 */
package xml.schema.model;

final class BoundExpr extends XPath {
	private OuterScope outer;
	private Context2 namespaceContext;
	private Expression expression;
	private String variableName;
	private String namespaceUri;

	public BoundExpr(String namespaceUri, String variableName, Expression expr) {
		this.expression = expr.copy();
		this.variableName = variableName;
		this.namespaceUri = namespaceUri;
	}

	@Override
	public final void visit(NamespaceScope context) {
		this.namespaceContext = context;
	}

	final Context2 getNamespaceContext() {
		return this.namespaceContext;
	}

	public final BlockCore evaluateWith(EvalContext ctx) {
		EvalContext c = this.expression.bindContext(ctx);
		if (this.outer != null) {
			throw null;
		}
		return c;
	}

	public final void bindNamespaces(Context2 namespaceContext2) {
		this.namespaceContext = namespaceContext2;
		// The lookup runs only when there is a context and the namespace URI is non-empty.
		if (this.namespaceContext != null && this.namespaceUri != null && !this.namespaceUri.isEmpty()) {
			this.namespaceContext.lookupNamespace(this.namespaceUri);
		}
	}
}

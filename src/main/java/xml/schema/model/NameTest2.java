/*
 * Step test that matches a node by node type, local name and namespace. The namespace comes from a
 * prefix that is either resolved at construction or looked up in the evaluation context.
 */
package xml.schema.model;

import app.arrays.StringHelper;

final class NameTest2 extends AbstractStepExpr {
	private boolean resolved = false;
	private NameTest name;

	public NameTest2(int i, NameTest i1, NameResolver il) {
		super(i);
		// With a resolver, the name is replaced by its resolved form, and its prefix is later used
		// directly as the namespace.
		if (il != null) {
			i1 = il.resolve(i1.toString());
			this.resolved = true;
		}
		this.name = i1;
	}

	NameTest2(NameTest2 l, int i) {
		super(i);
		this.name = l.name;
		this.resolved = l.resolved;
	}

	@Override
	public final boolean matches(Context2 context, XmlCursor node) {
		if (node.getNodeType() != this.step.getArity()) {
			return false;
		}
		String localName = this.name.getLocalName();
		String ns = "";
		// An empty local name skips the name check. An empty prefix leaves ns as "", so the node's
		// namespace must then equal "".
		if (!"".equals(localName)
				&& !StringHelper.equalsNullSafe(this.name.getLocalName(), node.getLocalName())) {
			return false;
		}
		if (!"".equals(this.name.getPrefix())) {
			if (this.resolved) {
				ns = this.name.getPrefix();
			} else if (context != null) {
				ns = context.lookupNamespace(this.name.getPrefix());
			}
			if (ns == null) {
				throw new XPathSyntaxException(
						StringHelper.concatStrings("Invalid namespace prefix: ", this.name.getPrefix()));
			}
		}
		return StringHelper.equalsNullSafe(ns, node.getNamespaceURI());
	}

	@Override
	public final String toString() {
		return StringHelper.concatStrings(this.step.toString(), "::", this.name.toString());
	}
}

/*
 * A compiled XPath expression for the trees of this package, as XmlCursor.compile gives it. The
 * expression is parsed and evaluated by the engine in xpath.expr; prefixes in it are resolved
 * through the namespace context given to setNamespaceContext.
 */
package xml.schema.model;

import xpath.expr.XPathContext;
import xpath.expr.XmlReader;

public final class XPathExpression {
	private final XmlReader compiled;

	XPathExpression(String xpath) {
		this.compiled = XmlReader.parse(xpath);
	}

	final XmlReader getCompiled() {
		return compiled;
	}

	/** Prefixes are looked up in namespaces when the expression is evaluated. */
	public void setNamespaceContext(final SystemException namespaces) {
		compiled.render(new XPathContext(null) {
			@Override
			public String resolveNamespace(String prefix) {
				return namespaces.resolveNamespace(prefix);
			}
		});
	}
}

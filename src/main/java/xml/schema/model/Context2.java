/*
 * Resolves namespace prefixes to namespace URIs, for XPath expressions and for schema types whose
 * values hold qualified names.
 */
package xml.schema.model;

public interface Context2 {
	/** The namespace URI bound to prefix, or null when it is not bound. */
	String lookupNamespace(String prefix);
}

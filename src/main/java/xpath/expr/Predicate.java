/*
 * A test a node must pass to be kept by a PredicateIterator; the source resolves any prefixes the
 * test names.
 */
package xpath.expr;

interface Predicate {
	boolean matches(StringTransform source, NodeCursor node);
}

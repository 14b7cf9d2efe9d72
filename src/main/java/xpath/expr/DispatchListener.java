/*
 * Receives what a node tree dispatches: CompositeNode.dispatch hands it, with the lock, down to
 * every child, and the node that produces output writes to it.
 */
package xpath.expr;

public interface DispatchListener {
}

/*
 * Empty marker interface with no methods; it only tags implementing types.
 */
package app.model.node;

public interface ValueNode {
}

/*
 * An AbstractNode with no fields, built only with a fixed type value.
 */
package app.node;

public final class LeafNode extends AbstractNode {
    public LeafNode() {
        super(61);
    }
}

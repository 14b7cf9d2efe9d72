/*
 * Walks the attributes of the node held in bitPos, using the iterator position to choose between
 * starting at the first attribute and stepping to the next one.
 */
package xml.schema.model;

/**
 * Specialized iterator that selects the attributes of the context node.
 */
final class AttributeAxis extends AxisIterator {

    /**
     * Creates a new iterator over the attribute axis.
     * @param ctx The context root.
     */
    public AttributeAxis(NodeIterator ctx) {
        super(ctx);
    }


    /**
     * Private constructor for cloning only.
     * @param iter The object to copy from.
     */
    private AttributeAxis(AttributeAxis iter) {
        super(iter, true);
    }

    /**
     * Moves to the first attribute on the first call and to the next
     * attribute afterwards.
     * @return <code>true</code> if the move succeeded.
     */
    @Override
    public final boolean isNonEmpty() {
        // Position 0 means no attribute has been visited yet, so a node without attributes returns
        // false at once; on later calls false signals that the last attribute was passed.
        if (this.getPosition() == 0) {
            if (this.bitPos.moveToFirstAttribute()) {
                return true;
            }
        }
        else if (this.bitPos.moveToNextAttribute()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final BlockCore copy() {
        return new AttributeAxis(this);
    }

}

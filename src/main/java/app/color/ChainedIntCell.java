/*
 * Yields either a linked Revision's revision number or a locally set int, through getValue.
 */
package app.color;

public class ChainedIntCell extends Message {
    private Revision parent;
    private int localValue;

    /**
     * This value is consulted only while no parent revision is linked.
     */
    public final void setLocalValue(int i) {
        localValue = i;
    }

    // A linked revision, when present, takes precedence over the local value.
    public final int getValue() {
        if (parent != null) {
            return parent.getRevision();
        }
        return localValue;
    }
}

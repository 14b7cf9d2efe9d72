/*
 * Reports a count that either follows a linked Revision or falls back to a locally set int.
 */
package app.color;

public class ChainedCounter extends Message {
    private Revision parent;
    private int localCount;

    public ChainedCounter(Revision revision) {
        parent = revision;
    }

    /**
     * Without a revision, getCount returns localCount, which starts at zero until setLocalCount is
     * called.
     */
    public ChainedCounter() {
    }

    public final void setLocalCount(int i) {
        localCount = i;
    }

    // A linked revision, when present, takes precedence over the local value.
    public final int getCount() {
        if (parent != null) {
            return parent.getRevision();
        }
        return localCount;
    }
}

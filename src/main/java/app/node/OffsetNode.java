/*
 * Carries one int offset on a ValueNode2, with no range check.
 */
package app.node;

public final class OffsetNode extends ValueNode2 {
    public OffsetNode(TableDirectory table) {
        super(table);
    }

    /**
     * Defaults to 0 until setOffset runs.
     */
    private int offset;

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }
}

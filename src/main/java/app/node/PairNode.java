/*
 * Value node holding two independent ints that start at zero; the constructor from node2 copies
 * only base width and index, not first or second.
 */
package app.node;

public final class PairNode extends ValueNode2 {
    private int first;
    private int second;

    public PairNode(final TableDirectory node2) {
        super(node2);
    }

    public final void setSecond(int second) {
        this.second = second;
    }

    public final int getFirst() {
        return first;
    }

    public final int getSecond() {
        return second;
    }

    public final void setFirst(int first) {
        this.first = first;
    }
}

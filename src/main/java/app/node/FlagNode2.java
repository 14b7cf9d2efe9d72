/*
 * Value node holding one int flag, zero by default; the no-argument constructor sets the base
 * width to 24.
 */
package app.node;

public final class FlagNode2 extends ValueNode2 {
    private int flag;

    public FlagNode2() {
        super(24);
    }

    public FlagNode2(final TableDirectory node2) {
        super(node2);
    }

    public final int getFlag() {
        return flag;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }
}

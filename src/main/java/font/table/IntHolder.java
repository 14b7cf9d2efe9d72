/*
 * Mutable holder for a single int, read and replaced through accessors.
 */
package font.table;

final class IntHolder {

    private int val;

    public final int getValue() {
        return val;
    }

    public final void setValue(int value) {
        this.val = value;
    }
}

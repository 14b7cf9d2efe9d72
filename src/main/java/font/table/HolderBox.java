/*
 * Owns one CharMetricList created with the box and returns that same list every time.
 */
package font.table;

final class HolderBox {

    // Held list
    private CharMetricList holder = new CharMetricList();

    // Returns the held list
    public final CharMetricList getHolder() {
        return this.holder;
    }

    // Minimal initialization without dependencies
    public HolderBox() { }
}

/*
 * Adds one int total, stored unchecked, to the Timing base.
 */
package app.color;

public class CountHolder extends Timing {
    private int total;

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int i) {
        total = i;
    }
}

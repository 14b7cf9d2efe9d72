/*
 * Adds a single int count, stored unchecked, to the RefHolder base.
 */
package app.color;

public class CounterRecord extends RefHolder {
    private int count;

    public final void setCount(int i) {
        count = i;
    }

    public final int getCount() {
        return count;
    }
}

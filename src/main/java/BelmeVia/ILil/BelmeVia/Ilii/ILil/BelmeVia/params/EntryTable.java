/*
 * Holds a MutableRectangle array by reference plus a separate count; the count is neither derived
 * from nor checked against the array's length.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutableRectangle;

public class EntryTable extends DataRecord {
    private int count;
    private MutableRectangle[] entries;

    public final void setEntries(MutableRectangle[] entries) {
        this.entries = entries;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}

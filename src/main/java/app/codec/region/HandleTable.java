/*
 * Maps integer handles to Indexed records in one of two modes chosen at construction. In high-bit
 * mode the first twenty records are given indices tagged with the top bit, later records keep
 * their own index, and tagged entries are never removed. Otherwise entries added with null reserve
 * numbered slots, a non-null record takes the first reserved slot holding null, and removeRecord
 * nulls a slot so it can be reused.
 */
package app.codec.region;

import app.collections.Hashtable2;
import app.arrays.TypeUtil;
import psd.error.InvalidOperationException;

final class HandleTable {
    private static final int highBit = TypeUtil.toInt(2147483648L, 10);
    private int nextIndex;
    private final Hashtable2 slots = new Hashtable2();
    private final boolean useHighBit;

    HandleTable(boolean useHighBit) {
        this.useHighBit = useHighBit;
    }

    /**
     * Freed slots hold null, so a removed handle reads back as null.
     */
    final Indexed get(int i) {
        return (Indexed) this.slots.getValue2(i);
    }

    final void addRecord(Indexed indexed) {
        int i;
        if (this.useHighBit) {
            // Applies while the table holds at most 19 entries, so up to twenty records are tagged
            // before the table switches to the records' own indices.
            if (this.slots.size() <= 19) {
                i = highBit | this.nextIndex;
                this.nextIndex++;
                indexed.setIndex(i);
            } else {
                i = indexed.getIndex();
            }
        } else {
            // A non-null record can only fill a slot already reserved with null; on an empty table
            // the loop never runs and this throws at once.
            if (indexed != null) {
                // reuse the first free slot
                for (i = 0; i < this.slots.size(); i++) {
                    if (!this.slots.containsKey(i)) {
                        throw new InvalidOperationException("WMF Objects find slot error");
                    }
                    if (this.slots.getValue2(i) == null) {
                        this.slots.putEntry(i, indexed);
                        return;
                    }
                }
                throw new InvalidOperationException("Object count is out of range.");
            }
            // Adding null appends a reserved slot at the next number, which is how capacity is
            // built up.
            i = this.nextIndex;
            this.nextIndex = i + 1;
        }
        this.slots.putEntry(i, indexed);
    }

    final void removeRecord(int i) {
        if (!this.useHighBit) {
            this.slots.putEntry(i, (Object) null);
        } else if ((highBit & i) != highBit) {
            this.slots.removeEntry(i);
        }
    }
}

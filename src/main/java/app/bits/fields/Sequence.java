/*
 * Holds sequence data on an Element2: a count, a RecordHeader reached through the SequenceItem
 * accessors, a value and an index, with a check on flag bit 0.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.RecordHeader;

public class Sequence extends FieldBase {
    private int count;
    private RecordHeader header;
    private int value;
    private int index;

    public Sequence(Element2 e) {
        super(e);
    }

    public final int getCount() {
        return count;
    }

    /**
     * True only when the lowest flag bit (mask 0x0001) is set.
     */
    public final boolean isFlag0() {
        return hasFlag(0);
    }

    public final void setValue(int n) {
        this.value = n;
    }

    /**
     * Returns the RecordHeader stored by setSequenceItem, or null if none has been set.
     */
    public final RecordHeader getSequenceItem() {
        return header;
    }

    public final void setIndex(int n) {
        this.index = n;
    }

    public final void setCount(int n) {
        this.count = n;
    }

    public final void setSequenceItem(RecordHeader recordHeader) {
        this.header = recordHeader;
    }

    public final int getIndex() {
        return index;
    }
}

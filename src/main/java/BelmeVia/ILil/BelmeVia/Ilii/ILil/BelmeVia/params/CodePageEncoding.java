/*
 * Pairs a sized record with a count; the count is stored separately and is not derived from the
 * record.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class CodePageEncoding extends HeaderRecord {
    private int count;
    private SizedRecord record;

    public final SizedRecord getRecord() {
        return this.record;
    }

    public final void setRecord(final SizedRecord record) {
        this.record = record;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}

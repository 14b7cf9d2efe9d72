/*
 * Writes a count followed by that many records, each made of one value from firstValues, one from
 * secondValues and a Unicode string from names. The values at the same index in the three arrays
 * form one record.
 */
package app.format.values;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class TableEntry extends ImageResource {

    public TableEntry() {
        super();
        this.setId((short) 1054);
    }

    private int count;

    private String[] names;

    private int[] firstValues;

    private int[] secondValues;

    /**
     * Gets the first int values collection.
     */
    public final int[] getFirstValues() {
        return this.firstValues;
    }

    /**
     * Gets the second int values collection.
     */
    public final int[] getSecondValues() {
        return this.secondValues;
    }

    /**
     * Gets the string names collection.
     */
    public final String[] getNames() {
        return this.names;
    }

    public final void setNames(String[] value) {
        this.names = value;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final void setSecondValues(int[] value) {
        this.secondValues = value;
    }

    public final void setFirstValues(int[] value) {
        this.firstValues = value;
    }

    @Override
    protected final void writeBody(SubStream stream) {

        // count alone drives the loop, so all three arrays need at least count entries or the
        // writer throws while indexing them.
        int nPair = this.count;
        stream.writeAll(ByteConverter.intToBytes(nPair));

        int[] woa = this.firstValues;
        int[] xml = this.secondValues;
        String[] names = this.names;

        for (int i = 0; i < nPair; i++) {
            stream.writeAll(ByteConverter.intToBytes(woa[i]));
            stream.writeAll(ByteConverter.intToBytes(xml[i]));
            PsdUtil.writeUnicodeString(stream, names[i]);
        }
    }

    @Override
    public final int dataLength() {
        // dataLength must match writeBody: 4 bytes for the count, then 8 per record for the two
        // ints plus the string's size from PsdUtil.
        int nPair = this.count;
        int size = 4;
        String[] names = this.names;

        for (int i = 0; i < nPair; i++) {
            // With count 2 and string sizes s0 and s1, the total is 4 + (8 + s0) + (8 + s1).
            size += 8 + PsdUtil.sizeOfUnicodeString(names[i]);
        }

        return size;
    }

}

/*
 * Serializes a two-short record by writing its inherited size first, then first and second, then
 * the inherited kind and flag.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ShortPairRecord extends AbstractAction {
    private short first;
    private short second;

    public final void setSecond(short s) {
        second = s;
    }

    @Override
    public final void write(BinaryWriter writer) {
        // The order of these calls is the output layout, so reordering them changes what any
        // reader of the written data receives.
        writer.writeInt(getSize());
        writer.writeShort(first);
        writer.writeShort(second);
        writer.writeShort(getKind());
        writer.writeShort(getFlag());
    }

    public final void setFirst(short s) {
        first = s;
    }

    public final short getSecond() {
        return second;
    }

    public final short getFirst() {
        return first;
    }
}

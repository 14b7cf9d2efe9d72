/*
 * Serializes a two-short record by writing its inherited size first, then width and height, then
 * the inherited planes and bit count.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ShortPairRecord extends AbstractAction {
    private short width;
    private short height;

    public final void setHeight(short s) {
        height = s;
    }

    @Override
    public final void write(BinaryWriter writer) {
        // The order of these calls is the output layout, so reordering them changes what any
        // reader of the written data receives.
        writer.writeInt(getSize());
        writer.writeShort(width);
        writer.writeShort(height);
        writer.writeShort(getPlanes());
        writer.writeShort(getBitCount());
    }

    public final void setWidth(short s) {
        width = s;
    }

    public final short getHeight() {
        return height;
    }

    public final short getWidth() {
        return width;
    }
}

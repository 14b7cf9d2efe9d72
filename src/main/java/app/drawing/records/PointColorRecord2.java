/*
 * Type 0xF record carrying one point and one colour, written as an 8-byte integer point followed
 * by a 4-byte colour, 12 bytes in all.
 */
package app.drawing.records;


import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

public final class PointColorRecord2 extends BaseRecord {

    private Point ancPoint;
    private Color ancColor;

    @Override
    public final int getType() {
        return 0xF;
    }

    @Override
    public final int getDataSize() {
        return 12;
    }

    @Override
    public final int write(byte[] buffer, int offset) {
        int pos = offset;
        ByteCodec.writeIntPoint(buffer, pos, ancPoint);
        pos += 8;

        ByteCodec.writeColor(buffer, pos, ancColor);
        pos += 4;
        return pos;
    }

    @Override
    public final void load(byte[] buffer, int offset, final int dataLength) throws MappingException, IOException {
        int pos = offset;

        // dataLength is not consulted; the fixed 12-byte layout is read straight from offset.
        ancPoint = ByteCodec.readIntPoint(buffer, pos);
        pos += 8;

        ancColor = ByteCodec.readColor(buffer, pos);
    }

}

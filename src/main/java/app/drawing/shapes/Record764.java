/*
 * The brush-creating record, type 764: a brush style, colour and hatch, from which draw sets the
 * renderer's brush.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

/**
 * Reads and writes a 2-byte style, a 4-byte colour and a 2-byte hatch, 8 bytes in all.
 */
final class Record764 extends EmfPlusRecord {
    LogBrush brush;

    Record764() {
    }

    Record764(LogBrush brush) {
        this.brush = brush;
    }

    @Override
    public final void read(byte[] buffer, int offset, int size) throws StorageException {
        brush = new LogBrush();
        // Style and hatch are read as signed 16-bit values and then widened, so 0xFFFF becomes -1.
        brush.style = (int) RecordIO.readShort(buffer, offset);
        offset += 2;
        brush.color = RecordIO.readColor(buffer, offset);
        offset += 4;
        brush.hatch = (int) RecordIO.readShort(buffer, offset);
    }

    @Override
    public final void draw(Renderer renderer, DrawOptions drawFlags, int size) throws StorageException {
        // createObject puts the brush in the lowest free slot of the object table, the way WMF
        // numbers its objects. It becomes the current brush only when a later select record picks
        // it.
        renderer.createObject(brush.createBrush());
        super.draw(renderer, drawFlags, size);
    }

    @Override
    public final short getTypeCode() {
        return 764;
    }

    @Override
    protected final int getDataSize() {
        return LogBrush.headerSize();
    }

    @Override
    protected final Object clone() {
        // The copy shares the same LogBrush instance.
        return new Record764(brush);
    }

    @Override
    public final int write(byte[] buffer, int offset) {
        RecordIO.writeShort(buffer, offset, (short) brush.style);
        offset += 2;
        RecordIO.writeColor(buffer, offset, brush.color);
        offset += 4;
        RecordIO.writeShort(buffer, offset, (short) brush.hatch);

        // Returns the offset 8 bytes past the start.
        offset += 2;
        return offset;
    }
}

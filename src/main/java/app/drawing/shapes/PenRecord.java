/*
 * Reads a pen made of width, style and color, and installs it on the renderer when drawn. The
 * 10-byte data holds width (2), style (2), an extension-flags field (2) and a 4-byte color.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;

final class PenRecord extends EmfPlusRecord {

    private Color color;
    short width;
    private short style;

    public final void read(byte[] data, int off, int len) throws StorageException {
        width = RecordIO.readShort(data, off);
        off += 2;
        style = RecordIO.readShort(data, off);
        off += 2;
        // ignore ext flags
        off += 2;
        color = RecordIO.readColor(data, off);
    }

    public final void draw(Renderer r, DrawOptions options, int level) throws StorageException {
        r.createObject(new PenBuilder(width, style, color));
        super.draw(r, options, level);
    }

    public final short getTypeCode() {
        return 0x02fa;
    }

    protected final int getDataSize() {
        return 10;
    }

    protected final Object clone() {
        PenRecord r = new PenRecord();
        r.width = width;
        r.style = style;
        // Builds a new Color from the RGB value so the clone does not share the same Color object.
        r.color = new Color(color.getRGB());
        return r;
    }

    public final int write(byte[] bytes, int pos) {
        RecordIO.writeShort(bytes, pos, width);
        pos += 2;
        RecordIO.writeShort(bytes, pos, style);
        pos += 2;
        RecordIO.writeShort(bytes, pos, (short) 0);
        pos += 2;
        RecordIO.writeColor(bytes, pos, color);
        return pos + 4;
    }
}

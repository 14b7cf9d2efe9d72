/*
 * Text record whose point, options, text bytes and character spacing are read and held by a
 * PointRecordParser.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;

final class PolygonRecord2 extends MetaRecord {

    private PointRecordParser decoder;

    public final short getTypeCode() {
        return 0x0a32;
    }

    public final void read(byte[] bytes, int pos, int len) throws StorageException {
        (decoder = new PointRecordParser()).parse(bytes, pos, len);
    }

    public final void draw(Renderer r, DrawOptions options, int level) throws StorageException {
        r.drawText(decoder, 2, 0.0F, 0.0F);
        super.draw(r, options, level);
    }

    protected final int getDataSize() {
        PointRecordParser pl = this.decoder;
        // The extra 8 bytes are the origin pair, which is present only when count has bit 1 or bit
        // 2 set.
        int shim = (pl.count & 6) != 0 ? 8 : 0;
        int base = 8;
        // For example, count 2, a 5-byte block and 3 points give 8 + 8 + 5 + 1 + 6 = 28.
        return base + shim + pl.bytes.length + pl.bytes.length % 2 + (pl.points != null ? pl.points.length << 1 : 0);
    }

    protected final Object clone() {
        PolygonRecord2 r;
        try {
            r = (PolygonRecord2) this.getClass().newInstance();
        } catch (Exception e) {
            throw new AppFailure(e.getMessage());
        }
        // The clone refers to the same decoder object rather than a copy.
        r.decoder = decoder;
        return r;
    }

    public final int write(byte[] bytes, int pos) {
        PointRecordParser pl = this.decoder;

        // The y coordinate is written before x; the byte length and count follow, which makes up
        // the 8 base bytes.
        RecordIO.writeShort(bytes, pos, (short) pl.point.y);
        pos += 2;
        RecordIO.writeShort(bytes, pos, (short) pl.point.x);
        pos += 2;
        RecordIO.writeShort(bytes, pos, (short) (pl.bytes.length));
        pos += 2;
        RecordIO.writeShort(bytes, pos, (short) (pl.count));
        pos += 2;

        // This uses the same bit test as getDataSize, so the size that is reported and the bytes
        // written agree.
        if ((pl.count & 6) != 0) {
            RecordIO.writeIntPair(bytes, pos, pl.origin);
            pos += 8;
        }

        System.arraycopy(pl.bytes, 0, bytes, pos, pl.bytes.length);
        // pad the byte block to an even length
        pos += pl.bytes.length + (pl.bytes.length % 2);

        // Each point value is truncated to a short, taking 2 bytes per entry.
        if (pl.points != null) {
            for (int j = 0; j < pl.points.length; j++) {
                RecordIO.writeShort(bytes, pos, (short) pl.points[j]);
                pos += 2;
            }
        }
        return pos;
    }
}

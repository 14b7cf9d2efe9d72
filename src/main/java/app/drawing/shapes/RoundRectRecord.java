/*
 * Rounded rectangle record: reads the corner height and then the corner width, then leaves the
 * bounds to RectangleDataBase. When drawn it fills the shape and then strokes it.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

final class RoundRectRecord extends RectangleDataBase {

    private short cornerHeight, cornerWidth;

    public final void read(byte[] bytes, int pos, int len) throws StorageException, IOException {
        cornerHeight = RecordIO.readShort(bytes, pos);
        pos += 2;
        cornerWidth = RecordIO.readShort(bytes, pos);
        pos += 2;
        super.read(bytes, pos, len);
    }

    public final void draw(Renderer r, DrawOptions options, int i) throws StorageException {

        // The width and height are reduced by one from bounds; the corner width and height are
        // passed in the order the constructor expects.
        RoundRectangle2D.Float shape =
                new RoundRectangle2D.Float(
                        bounds.x,
                        bounds.y,
                        bounds.width - 1,
                        bounds.height - 1,
                        cornerWidth,
                        cornerHeight);

        // Filling first and then stroking keeps the outline visible on top of the fill.
        r.fillShape(shape);

        r.drawShape(shape);

        super.draw(r, options, i);
    }

    public final short getTypeCode() {
        return 0x061c;
    }

    protected final int getDataSize() {
        // The 4 extra bytes are the two corner shorts written before the base fields.
        return super.getDataSize() + 4;
    }

    protected final Object clone() {
        RoundRectRecord r = (RoundRectRecord) super.clone();
        r.cornerHeight = cornerHeight;
        r.cornerWidth = cornerWidth;
        return r;
    }

    public final int write(byte[] bytes, int pos) {
        RecordIO.writeShort(bytes, pos, cornerHeight);
        pos += 2;
        RecordIO.writeShort(bytes, pos, cornerWidth);
        pos += 2;
        return super.write(bytes, pos);
    }

}

/*
 * Rounded rectangle record of type 44: the bounds rectangle and the corner size, each in 32-bit
 * values.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import pdf.fonts.support.FontConstants;

/**
 * Round rectangle record: a 16-byte bounds rectangle followed by an 8-byte corner size, 24 bytes
 * of data in all.
 */
final class EmfRoundRectRecord extends DrawingRecord {
    private Rectangle bounds;
    private FontConstants corner;

    @Override
    public final void applyTo(Renderer renderer, EmfMetafile parent, int level) throws StorageException {
        // The corner's width and height become RoundRectangle2D's arc width and height, the full
        // diameters of the corner ellipses.
        RoundRectangle2D.Float rr = new RoundRectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height, corner.width, corner.height);
        // Filling before drawing lets the renderer see this shape as the last one filled, so
        // inside an open path it is added once.
        renderer.fillShape(rr);
        renderer.drawShape(rr);
        super.applyTo(renderer, parent, level);
    }

    @Override
    public final int getType() {
        return 44;
    }

    @Override
    protected final int getDataSize() {
        return 24;
    }

    @Override
    public final void read(byte[] buffer, int offset, int size) throws StorageException {
        bounds = RecordIO.readRectangle(buffer, offset);
        offset += 16;
        corner = RecordIO.readDimension(buffer, offset);
    }

    @Override
    public final int write(byte[] buffer, int offset) {
        RecordIO.writeRectangle(buffer, offset, bounds);
        offset += 16;
        RecordIO.writeDimension(buffer, offset, corner);
        offset += 8;
        // The returned offset is 24 bytes past the start, matching getDataSize.
        return offset;
    }
}

/*
 * A WMF metafile as an image: the stream constructor reads every record through WmfReader, and
 * paintTo plays them onto a Graphics2D through a Renderer. The picture frame comes from the
 * placeable header when there is one, its logical units converted to pixels at 96 dpi; otherwise
 * the records are played once onto a ShapeRecordingGraphics to measure the area they paint. Playback
 * maps that frame, as the window, onto the pixel area, as the viewport, and window records in the
 * file refine the window from there.
 */
package app.drawing.shapes;

import app.graphics.ShapeRecordingGraphics;
import app.errors2.StorageException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;

public final class DrawOptions extends ImageRenderer {
    private static final int PIXELS_PER_INCH = 96;

    private MetaRecord[] records;
    /**
     * The picture frame in logical units.
     */
    private Rectangle frame;

    public DrawOptions(InputStream in) throws StorageException {
        WmfReader reader = new WmfReader();
        reader.open(in);
        ArrayList list = new ArrayList();
        for (MetaRecord record = reader.nextRecord(); record != null; record = reader.nextRecord())
            list.add(record);
        records = (MetaRecord[]) list.toArray(new MetaRecord[list.size()]);

        if (reader.placeableHeader != null) {
            frame = reader.placeableHeader.bounds;
            double scale = (double) PIXELS_PER_INCH / reader.placeableHeader.tag;
            bounds = new Rectangle2D.Float(0, 0, (float) Math.ceil(frame.width * scale),
                    (float) Math.ceil(frame.height * scale));
        } else {
            // Without a placeable header the frame is the area the records paint in logical
            // units, shown one pixel per unit; nothing painted gives an empty frame.
            ShapeRecordingGraphics graphics = new ShapeRecordingGraphics();
            Renderer renderer = new Renderer(graphics);
            play(renderer);
            Rectangle2D painted = graphics.getBounds();
            frame = painted == null ? new Rectangle() : painted.getBounds();
            bounds = new Rectangle2D.Float(0, 0, frame.width, frame.height);
        }
    }

    private void play(Renderer renderer) throws StorageException {
        try {
            for (int i = 0; i < records.length; i++) {
                try {
                    records[i].draw(renderer, this, i);
                } catch (StorageException e) {
                    throw new StorageException("Error playing metafile",
                            new StorageException("Error rendering record number " + i, e));
                }
            }
        } finally {
            renderer.finish();
        }
    }

    @Override
    public final void paintTo(Graphics2D g, AffineTransform at) throws StorageException {
        AffineTransform restore = g.getTransform();
        if (at != null) {
            AffineTransform transform = new AffineTransform(restore);
            transform.concatenate(at);
            g.setTransform(transform);
        }
        try {
            Renderer renderer = new Renderer(g);
            if (frame.width != 0 && frame.height != 0) {
                renderer.setMapMode(8);
                renderer.setWindowOrg(frame.x, frame.y);
                renderer.setWindowExt(new Dimension(frame.width, frame.height));
                renderer.setViewportOrg((int) bounds.x, (int) bounds.y);
                renderer.setViewportExt(new Dimension((int) bounds.width, (int) bounds.height));
            }
            play(renderer);
        } finally {
            g.setTransform(restore);
        }
    }

    @Override
    public final Rect2 getBounds3() {
        return new Rect2((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
    }
}

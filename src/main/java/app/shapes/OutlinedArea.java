/*
 * Holds an eight-byte record of four shorts, read as height, width, pen index and region index,
 * and written back in that same order. On playback it looks up the indexed region and scales it on
 * one axis. It strokes the outline with a pen as wide as the larger dimension, scales the stroked
 * band back, and draws it with the indexed pen. Renderer state is pushed before the pen changes,
 * and the brush is then set to -1.
 */
package app.shapes;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.codec3.WmfRegion;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.Dimension;
import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;

/**
 * An object that represents the outline of the area of a region.
 */
public final class OutlinedArea extends AbstractValue {

    private short    penIndex, shapeIndex;

    private Dimension size;

    @Override
    public final int write(byte[] b, int off) {
        // Writes the fields in the order read expects, height first, and returns the offset just
        // past the eight bytes.
        ByteCodec.writeShort(b, off, (short) size.height);
        ByteCodec.writeShort(b, off + 2, (short) size.width);
        ByteCodec.writeShort(b, off + 4, penIndex);
        ByteCodec.writeShort(b, off + 6, shapeIndex);

        return off + 8;
    }

    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile target,
                             int pos) throws MappingException {
        WmfRegion r = renderer.getWmfRegion(shapeIndex);

        if (r == null) {
            throw new MappingException("No region at index " + shapeIndex);
        }

        double scaleX, scaleY;
        float width;

        // Scale the region so the stroke is square, stroke it, then scale back.
        if (size.width > size.height) {
            // For width 4 and height 2, scaleX is 2, scaleY is 1 and the stroke width is 4.
            scaleX = (float) size.width / (float) size.height;
            scaleY = 1;

            width = size.width;
        } else {
            scaleX = 1;
            scaleY = (float) size.height / (float) size.width;

            width = size.height;
        }

        AffineTransform trans = AffineTransform.getScaleInstance(scaleX, scaleY);
        PathIterator p = new Area(r).getPathIterator(trans);

        Stroke s = new BasicStroke(width, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER);
        // The new path keeps the region's winding rule, and append with false adds segments
        // without joining them to earlier ones.
        GeneralPath path = new GeneralPath(p.getWindingRule());

        path.append(p, false);
        p = s.createStrokedShape(path).getPathIterator(AffineTransform
                .getScaleInstance(1 / scaleX, 1 / scaleY));
        path = new GeneralPath(p.getWindingRule());
        path.append(p, false);

        renderer.pushState();
        renderer.selectObject(penIndex);
        renderer.fillShape(path);
        renderer.restoreState(-1);

        super.playOn(renderer, target, pos);
    }

    @Override
    public final int getDataSize() {
        return 8;
    }

    @Override
    public final void read(byte[] b, int off, int len)
            throws MappingException, IOException {
        short height = ByteCodec.readShort(b, off);
        short width  = ByteCodec.readShort(b, off + 2);

        size = new Dimension(width, height);
        penIndex = ByteCodec.readShort(b, off + 4);
        shapeIndex = ByteCodec.readShort(b, off + 6);

    }

    @Override
    public final int getType() {
        return 1065;
    }
}

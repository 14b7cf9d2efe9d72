/*
 * Holds several polygons as a short polygon count, then one short point count per polygon, then
 * every point at four bytes each in polygon order. read checks sizes before it allocates or reads
 * points, and write writes the same layout. Playback hands the whole array to the renderer in
 * one call.
 */
package app.shapes;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.Point;
import java.io.IOException;

/**
 * Defines a group of polygons.
 */
public final class PolygonGroup extends AbstractValue {

    private Point[][] points;

    @Override
    public final int write(byte[] b, int off) {
        int i, j = off;

        ByteCodec.writeShort(b, j, (short) points.length);
        j += 2;

        for (i = 0; i < points.length; i ++) {
            ByteCodec.writeShort(b, j, (short) points[i].length);
            j += 2;
        }

        for (i = 0; i < points.length; i ++) {
            for (int k = 0; k < points[i].length; k ++) {
                ByteCodec.writePoint(b, j, points[i][k]);
                j += 4;
            }
        }

        // Returns the offset just past the last point written.
        return j;
    }

    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile target,
                             int pos) throws MappingException {
        renderer.drawPolygons(points);
        super.playOn(renderer, target, pos);
    }

    @Override
    public final int getDataSize() {
        int i, count = 0;

        for (i = 0; i < points.length; i ++)
            count += points[i].length;

        // Two polygons of 3 and 4 points give 7 * 4 + 2 * 2 + 2 = 34 bytes.
        return count * 4 + points.length * 2 + 2;
    }

    @Override
    public final void read(byte[] b, int off, int len)
            throws MappingException, IOException {

        int i, num = ByteCodec.readShort(b, off);
        int j = off + 2;

        // Long arithmetic keeps this check from overflowing; a negative count, or point-count
        // shorts that would run past the end of b, fail here.
        if (num < 0 || (long) j + 2L * num > b.length)
            throw new MappingException("PolygonGroup broken.");

        points = new Point[num][];
        long total = 0;

        for (i = 0; i < num; i ++) {
            int count = ByteCodec.readShort(b, j);
            j += 2;

            if (count < 0)
                throw new MappingException("PolygonGroup broken.");

            points[i] = new Point[count];
            total += count;
        }

        // The point counts of all polygons are summed first, and then the check confirms that all
        // their four-byte entries fit within b.
        if ((long) j + total * 4L > b.length)
            throw new MappingException("PolygonGroup broken.");

        for (i = 0; i < points.length; i ++) {
            for (int k = 0; k < points[i].length; k ++) {
                points[i][k] = ByteCodec.readPoint(b, j);
                j += 4;
            }
        }
    }

    @Override
    public final int getType() {
        return 1336;
    }
}

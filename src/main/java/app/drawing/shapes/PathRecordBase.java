/*
 * Base for records holding points and pointTypes; applyTo turns them into a GeneralPath, strokes
 * it on the Renderer, then runs base handling.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

abstract class PathRecordBase extends DrawingRecord {
    Point[] points;
    Rectangle bounds;
    byte[] pointTypes;

    @Override
    public final void applyTo(Renderer r, EmfMetafile parent, int level) throws StorageException {
        // create path
        GeneralPath path = new GeneralPath();
        // Each step advances by the number of points the entry consumes; points must be at least
        // as long as pointTypes.
        for (int i = 0; i < pointTypes.length; ) {
            // type bits: 2 line, 4 bezier (three points), 6 move; bit 0 closes the figure
            switch (pointTypes[i] & 0x0006) {
                case 6:
                    path.moveTo((float) points[i].x, (float) points[i].y);
                    i += 1;
                    break;

                case 2:
                    path.lineTo((float) points[i].x, (float) points[i].y);
                    i += 1;
                    break;

                case 4:
                    // A bezier without two following points is skipped as a single point rather
                    // than read past the arrays.
                    if (i + 2 >= points.length || i + 2 >= pointTypes.length) {
                        i += 1;
                        break;
                    }
                    path.curveTo((float) points[i].x, (float) points[i].y, (float) points[i + 1].x, (float) points[i + 1].y, (float) points[i + 2].x,
                            (float) points[i + 2].y);
                    i += 3;
                    break;

                default:
                    i += 1;
                    break;
            }

            // The close bit comes from the last point consumed, so for a bezier it is the third
            // point's flag; types 6, 2, 3 give a move, a line, then a line and a close.
            if ((pointTypes[i - 1] & 0x0001) != 0)
                path.closePath();
        }

        r.drawShape(path);
        super.applyTo(r, parent, level);
    }
}

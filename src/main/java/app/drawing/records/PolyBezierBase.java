/*
 * Turns a list of points and one type byte per point into a GeneralPath, which playback adds to
 * the canvas. Subclasses fill points, bounds and pointTypes. toPath walks pointTypes and uses one
 * point per step, or three for a curve.
 */
package app.drawing.records;



import app.render.state.LayerCanvas;import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

public abstract class PolyBezierBase extends BaseRecord
{
    Point[] points;

    Rectangle bounds;

    byte[]  pointTypes;

    @Override
    protected void play(LayerCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        canvas.addShape( toPath());
    }

    public GeneralPath toPath() {
        GeneralPath truePolybezier = new GeneralPath();
        int index = 0;
        // Bits 1 and 2 of each type byte choose the segment: 2 draws a line, 4 draws a cubic curve
        // through this point and the next two, 6 moves, and 0 skips the point. Bit 0 closes the
        // figure after the step's last point. Example: types {6,2,3} give moveTo, lineTo, lineTo,
        // then closePath.
        for (;index < pointTypes.length;) {

            switch (pointTypes[index] & 0x6)
            {
            case 2:
                //Straight line
                truePolybezier.lineTo(points[index].x,points[index].y);
                ++index;
                break;
            case 4:
                //Curved line
                truePolybezier.curveTo(points[index].x,points[index].y,
                                       points[index + 1].x,points[index + 1].y,
                                       points[index + 2].x,points[index + 2].y);
                index += 3;
                break;
            case 6:
                truePolybezier.moveTo(points[index].x,points[index].y);
                ++index;
                break;
            default:
                ++index;
                break;
            }

            if ((pointTypes[index - 1] & 0x1) != 0) {
                truePolybezier.closePath();
            }
        }
        return truePolybezier;
    }
}

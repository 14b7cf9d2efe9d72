/*
 * Holds one named destination whose target point is copied from the given origin at construction.
 * It writes the destination as a PDF XYZ array with zoom 0, formatting both coordinates the same
 * way.
 */
package pdf.writer;

import app.canvas.FloatPoint;
import app.raster.HexFormat;
import css.values.ComponentLookup;

public class DestinationWriter
{
    private FloatPoint target = FloatPoint.ZERO.duplicate();

    private final String name;

    DestinationWriter(String name, FloatPoint origin)
    {
        this.name = name;
        origin.copyTo(target);
    }

    public void writeDestination(PdfObjectWriter objectWriter)
    {
        String tX = HexFormat.enterStyle(ComponentLookup.toInt(target.getX(), 13));
        String tY = HexFormat.enterStyle(ComponentLookup.toInt(target.getY(), 13));

        objectWriter.writeFormattedQuad("[{0} /XYZ {1} {2} 0]", name, tX, tY);
    }
}

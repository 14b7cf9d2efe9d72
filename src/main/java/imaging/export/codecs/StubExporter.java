/*
 * Accepts only PathNode images with a zero bounds rectangle. It reads the image size and the
 * path's matrix before throwing, so no call of writeImage returns normally.
 */
package imaging.export.codecs;

import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.chart.layout.PointMarker;
import render.path.PathNode;
import app.arrays.TypeUtil;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

final class StubExporter extends AbstractImageExporter
{
    @Override
    public final void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsRectangle)
    {
        // A null result from the cast means the image is not a PathNode, and the first failure is
        // then an ArgumentException.
        PathNode pathNode = TypeUtil.cast(image,PathNode.class);

        if (pathNode == null)
        {
            throw new ArgumentException("Export of this type is not supported.");
        }

        // A non-zero rectangle is rejected rather than replaced by the image bounds, so callers
        // must pass a zero rectangle to reach the later steps.
        if (!boundsRectangle.isZero())
        {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        int intWidthDouble = image.getWidth();
        int intHeightDouble = image.getHeight();

        new PointMarker(intWidthDouble, intHeightDouble);
        pathNode.getMatrix();

        // This export always ends with a NullPointerException.
        throw null;
    }
}

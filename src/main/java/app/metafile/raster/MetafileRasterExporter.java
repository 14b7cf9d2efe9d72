/*
 * Renders a BlockNode drawing straight to a bitmap. It checks the image type, that the font set is
 * a FontSet, that the page size is positive and that the bounds rectangle is zero. It then builds
 * a layer with MetafileRasterizer in exportMode 1 and hands it, with the image's tag, to
 * PageRenderer.renderToBitmap.
 */
package app.metafile.raster;

import imaging.export.codecs.AbstractImageExporter;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.chart.layout.PointMarker;
import app.emf.PageRenderer;
import app.tree.node.BlockNode;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.FontSet;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import app.file.ByteStream;
import drawing.paint.ArgbColor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public class MetafileRasterExporter extends AbstractImageExporter {
    @Override
    public void writeImage(Image2 image, ByteStream stream, ImageOptions parameters, Rect2 area) {
        final BlockNode drawing = TypeUtil.cast(image, BlockNode.class);
        if (drawing == null)
            throw new ArgumentException("Export of this type is not supported.");
        final Canvas2 canvas = TypeUtil.cast(parameters.getListener(), FontSet.class);
        if (canvas == null)
            throw new ArgumentException("options is not MetaFileRasterizationOptions");
        // A width or height of zero or less is rejected; for example, 0 by 600 fails.
        if (canvas.getPageWidth() <= 0 || canvas.getPageHeight() <= 0)
            throw new ArgumentException("Page size incorrect.");
        // Only a zero bounds rectangle is accepted, so partial-area export always throws.
        if (!area.isZero())
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        // Mode 1 adds no watermark and fills only when the color is not transparent.
        final PointMarker bitmap = new MetafileRasterizer(drawing, 1).createWatermarkLayer(canvas);
        PageRenderer.renderToBitmap(image.getTag(), bitmap, stream, parameters, new ArgbColor(canvas.getColor().getArgb()).isTransparent());
    }
}

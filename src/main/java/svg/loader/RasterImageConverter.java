/*
 * Turns a raster image into the vector tree that an SVG page is written from: a page node the size
 * of the canvas page (pixels taken as points at 96 per inch, times the scale) holding one image
 * element that covers the page with the raster encoded as PNG.
 */
package svg.loader;

import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.chart.layout.EditableImage;
import app.chart.layout.PointMarker;
import app.file.ByteSink;
import canvas.model.Units;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ImageHeader;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;

final class RasterImageConverter {
    private final AbstractRasterImage image;
    private final float scale;

    RasterImageConverter(AbstractRasterImage image, float scale) {
        this.image = image;
        this.scale = scale;
    }

    PointMarker convert(RenderSettings settings) {
        float width = (float) Units.pixelsToPoints(settings.getPageWidth()) * scale;
        float height = (float) Units.pixelsToPoints(settings.getPageHeight()) * scale;
        // The whole raster is exported, with no crop, through the PNG options.
        ByteSink png = new ByteSink();
        image.exportTo(png, new ImageHeader(), Rect2.empty());
        PointMarker page = new PointMarker(width, height);
        page.addChild(new EditableImage(FloatPoint.ZERO.duplicate(), new FloatSize(width, height), png.toByteArray()));
        return page;
    }
}

/*
 * Builds one layer sized to the padded page. A root element scales the source's coordinates onto
 * the layer, and the layer may get a full-page background fill. The source's traversed shapes are
 * added next, followed by an optional watermark. exportMode decides both the fill test and the
 * watermark: RasterExportHandler passes 0 and MetafileRasterExporter passes 1. The bitmap and font
 * fields are overwritten on every call.
 */
package app.metafile.raster;

import canvas.model.Units;
import drawing.paint.SolidBrush;
import drawing.paint.Matrix;
import drawing.paint.ArgbColor;
import psd.error.ArgumentException;
import app.chart.layout.PointMarker;
import app.chart.layout.ShapeElement;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.odf.page.ShapeSource;
import app.geom.path.Transform2D;
import app.ui.textflow.SceneState;
import image.watermark.WatermarkRenderer;
import app.arrays.TypeUtil;
import app.canvas.FloatPoint;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.FontSet;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public class MetafileRasterizer extends WatermarkRenderer {
    private final ShapeSource source;
    private final int exportMode;
    private PointMarker bitmap;
    /**
     * The fill color starts as TRANSPARENT and is replaced from the render options on each
     * createWatermarkLayer call.
     */
    private ArgbColor font;

    public MetafileRasterizer(ShapeSource source, int exportMode) {
        this.font = ArgbColor.TRANSPARENT;
        this.source = source;
        this.exportMode = exportMode;
    }

    @Override
    public PointMarker createWatermarkLayer(Canvas2 parameters) {
        Canvas2 options = TypeUtil.cast(parameters, FontSet.class);
        if (options == null)
            throw new ArgumentException(StringUtils2.concatStrings("options class = ",
                ObjectUtil.classOf(parameters).getName(), " is not OdRasterizationOptions"));
        // Padding is added on both sides before conversion at 96; a page width of 800 with padding
        // 10 gives 820 pixels.
        float width = (float) Units.pixelsToPointsAt(parameters.getPageWidth() + parameters.getPaddingX() * 2, 96.0);
        float height = (float) Units.pixelsToPointsAt(parameters.getPageHeight() + parameters.getPaddingY() * 2, 96.0);
        this.bitmap = new PointMarker(width, height);
        this.font = new ArgbColor(options.getColor().getArgb());
        final ShapeElement element = new ShapeElement();
        final RectangleF point2 = RectangleF.fromRectangle(new Rect2(0, 0, ((Image2) source).getWidth(), ((Image2) source).getHeight()));
        // The scale factors are layer size divided by source size, so a 615-unit layer over a
        // 410-pixel source scales by 1.5.
        float num = this.bitmap.getX() / point2.getWidth();
        float num2 = this.bitmap.getY() / point2.getHeight();
        element.setTable(new Matrix(num, 0f, 0f, num2, 0f, 0f));
        final Matrix matrix = element.getImage();
        // The source rectangle always starts at 0,0, so this shift is zero.
        matrix.translate(-point2.getLeft(), -point2.getTop(), 0);
        // The padding is divided by the scale factor, so padding 10 at scale 1.5 becomes a shift
        // of about 6.67.
        matrix.translate(options.getPaddingX() / num, options.getPaddingY() / num2, 0);
        this.bitmap.addChild(element);
        // Fill the whole page with the configured color, drawn in untransformed page coordinates
        if (exportMode == 0 && ArgbColor.notEquals(this.font, ArgbColor.TRANSPARENT) || exportMode == 1 && !this.font.isTransparent()) {
            final ShapeElement element2 = new ShapeElement();
            final GlyphGroup group = new GlyphGroup();
            group.setPaint(new SolidBrush(this.font));
            final PathGroup group2 = new PathGroup();
            // The fill element carries the inverse of the root transform, so a rectangle given in
            // page coordinates cancels the scale and shift and covers the whole layer.
            final Transform2D superProperties = new Transform2D(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getOffsetX(), matrix.getOffsetY());
            superProperties.invert();
            float[] fs = superProperties.getMatrix();
            element2.setTable(new Matrix(fs[0], fs[1], fs[2], fs[3], fs[4], fs[5]));
            // The four corners span the full layer width and height, including padding.
            group2.addPolyline(new FloatPoint[] {
                new FloatPoint(0f, 0f),
                new FloatPoint(0f, this.bitmap.getY()),
                new FloatPoint(this.bitmap.getX(), this.bitmap.getY()),
                new FloatPoint(this.bitmap.getX(), 0f)
            });
            group.addChild(group2);
            element2.addChild(group);
            element.addChild(element2);
        }
        final SceneState pass = new SceneState();
        ((Image2)source).prepare();
        pass.traverse(source);
        element.addChild(pass.getQueue().build());
        // Every mode except 1 gets a watermark.
        if (this.exportMode != 1) WatermarkRenderer.addWatermark(this.bitmap, (Image2) source, ArgbColor.TRANSPARENT);
        return this.bitmap;
    }
}

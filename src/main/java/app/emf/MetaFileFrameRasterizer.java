/*
 * Places an SvgImage's existing renderer tree into a padded layer sized in points, with an
 * optional background. The output size is the options' pixel size plus padding on both sides,
 * converted to points. The base marker's rounded size defines the frame that is scaled to the
 * options' size. The base marker's first child is attached under the scaled element, after the
 * background fill when the variant asks for one, and a watermark is always added.
 */
package app.emf;

import canvas.model.Units;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.SolidBrush;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointMarker;
import app.chart.layout.ShapeElement;
import app.canvas.FloatPoint;
import app.array2.MathOps;
import app.geom.path.Transform2D;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import image.watermark.WatermarkRenderer;
import svg.loader.SvgImage;
import app.arrays.TypeUtil;

/**
 * Metafile rasterization with background
 */
public class MetaFileFrameRasterizer extends WatermarkRenderer
{
    /**
     * Created anew by each rasterizeFrame call and returned; its X and Y give the output size in
     * points.
     */
    private PointMarker image;
    private ArgbColor backColor = ArgbColor.TRANSPARENT;
    /**
     * Supplies the content tree through getRenderer and is also passed on for the watermark.
     */
    private SvgImage context;
    private int variant;

    public MetaFileFrameRasterizer(SvgImage svgImage, int actionCode)
    {
        context = svgImage;
        variant = actionCode;
    }

    public PointMarker rasterizeFrame(RenderSettings options)
    {
        image = new PointMarker(TypeUtil.toFloat(
                MathOps.ceil(Units.pixelsToPoints(options.getSizeWidth() + (options.getPaddingX() * 2)))),
                TypeUtil.toFloat(MathOps
                        .ceil(Units.pixelsToPoints(options.getSizeHeight() + (options.getPaddingY() * 2)))));
        // Fetched once, so the frame size and the attached child come from the same tree.
        PointMarker baseMarker = getBaseMarker();
        this.backColor = new ArgbColor(options.getColor().getArgb());

        ShapeElement markerElem = new ShapeElement();
        RectangleF frame = new RectangleF(0, 0, baseMarker.getRoundedX(), baseMarker.getRoundedY());
        // The scale is the option pixels over the base marker size; for example, a width of 200
        // over a 100-wide base gives 2.
        float resScaleX = options.getSizeWidth() / frame.getWidth();
        float resScaleY = options.getSizeHeight() / frame.getHeight();
        Matrix mtx = new Matrix(resScaleX, 0, 0, resScaleY, 0, 0);
        markerElem.setTable(mtx);
        markerElem.getImage().translateBy(-frame.getLeft(), -frame.getTop(), 0);
        // Padding is divided by the scale, so padding 10 with scale 2 translates by 5.
        markerElem.getImage().translateBy(options.getPaddingX() / resScaleX,
                options.getPaddingY() / resScaleY, 0);
        image.addChild(markerElem);

        // Variant 0 compares against the TRANSPARENT constant, variant 1 asks isTransparent, and
        // other variants get no fill.
        if ((variant == 0 && ArgbColor.notEquals(backColor, ArgbColor.TRANSPARENT))
                || (variant == 1 && !backColor.isTransparent()))
        {
            ShapeElement fillMarker = new ShapeElement();
            GlyphGroup shapeGroup = new GlyphGroup();
            shapeGroup.setPaint(new SolidBrush(backColor));
            PathGroup drawing = new PathGroup();
            Transform2D rMatrix = new Transform2D(markerElem.getImage().getScaleX(),
                    markerElem.getImage().getShearY(), markerElem.getImage().getShearX(),
                    markerElem.getImage().getScaleY(), markerElem.getImage().getTranslateX(),
                    markerElem.getImage().getTranslateY());
            // The inverse transform lets the rectangle be given in output coordinates, so it
            // covers the whole padded image.
            rMatrix.invert();
            float[] points = rMatrix.getMatrix();
            Matrix revMatrix = new Matrix(points[0], points[1], points[2], points[3], points[4], points[5]);
            fillMarker.setTable(revMatrix);
            drawing.addPolyline(new FloatPoint[] { new FloatPoint(0, 0), new FloatPoint(0, image.getY()),
                    new FloatPoint(image.getX(), image.getY()), new FloatPoint(image.getX(), 0) });

            shapeGroup.addChild(drawing);
            fillMarker.addChild(shapeGroup);

            markerElem.addChild(fillMarker);
        }

        // Requires the base marker to have at least one child; only the first child is used.
        markerElem.addChild(baseMarker.getChild(0));
        // The watermark is added for every variant here.
        WatermarkRenderer.addWatermark(image, context, ArgbColor.TRANSPARENT);

        return image;
    }

    public PointMarker getBaseMarker()
    {
        return context.getRenderer();
    }
}

/*
 * Rasterizes a scene node into a PointMarker watermark layer. A target rectangle is taken from the
 * node size or from its image border, depending on the page units. A DPI-scaled margin is added,
 * and a vertically mirroring matrix maps the target onto the marker. The node's image is rendered
 * into a SceneGroup under that matrix, and the built group is stored in the marker. The copier's
 * drained result is kept until releaseResources disposes it.
 */
package imaging.export.codecs;

import canvas.model.Units;
import image.watermark.WatermarkRenderer;
import drawing.paint.SolidBrush;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import app.chart.layout.PointMarker;
import app.arrays.TypeUtil;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import app.array2.MathOps;
import psd.error.ArgumentException;
import psd.error.NotSupportedException;
import copying.Copier;
import copying.CopierFactory;
import app.ui.scene.SceneGroup;
import app.ui.scene.ProviderRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ResolutionParams;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.BitReader;
import image.png.util.BitFlags;
import app.scene.SceneNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;

public class PageRasterizer extends WatermarkRenderer
{
    /**
     * Result of the latest copier drain; null until createWatermarkLayer completes.
     */
    private app.arrays.Disposable disposable;
    private final SceneNode node;

    public PageRasterizer(SceneNode node)
    {
        this.node = node;
    }

    @Override
    public PointMarker createWatermarkLayer(Canvas2 options)
    {
        // Only ResolutionParams options are accepted; any other type ends in an ArgumentException.
        ResolutionParams page = TypeUtil.tryCast(options, ResolutionParams.class);
        if (page == null)
        {
            throw new ArgumentException(StringUtils2.concatStrings(
                    "options class =", ObjectUtil.classOf(options).getName(),
                    " is not CmxRasterizationOptions"));
        }
        BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF border = new BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF();
        float width;
        float height;
        float x;
        float y;
        BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF target;
        // Units 0 and 1 both centre the target on the origin using the node size; they differ only
        // in the width and height later used as the margin divisor and the marker size.
        switch (page.getUnits())
        {
            case 1:
                width = node.getFirstValue();
                height = node.getSecondValue();
                x = -(width / 2.0f);
                y = -(height / 2.0f);
                target = new BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF();
                target.setX(x);
                target.setY(y);
                target.setWidth(width);
                target.setHeight(height);
                // The divisor becomes the page size divided by 96, so the margin and marker size
                // follow the page rather than the node.
                width = options.getPageWidth() / 96.0f;
                height = options.getPageHeight() / 96.0f;
                break;
            case 0:
                width = node.getFirstValue();
                height = node.getSecondValue();
                x = -(width / 2.0f);
                y = -(height / 2.0f);
                target = new BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF();
                target.setX(x);
                target.setY(y);
                target.setWidth(width);
                target.setHeight(height);
                break;
            case 2:
                border = node.getImage().getContext();
                // Min and abs normalize a border with negative extent: x 10 and right 4 give x 4
                // and width 6.
                x = MathOps.minFloat(border.getX(), border.getRight());
                y = MathOps.minFloat(border.getY(), border.getBottom());
                width = MathOps.absFloat(border.getWidth());
                height = MathOps.absFloat(border.getHeight());
                BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF fullBounds = new BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF(x, y, width, height);
                width = fullBounds.getWidth();
                height = fullBounds.getHeight();
                // inset by one pixel at 96 dpi
                target = new BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF(fullBounds.getLeft() + 0.010416667f, fullBounds.getTop(),
                        fullBounds.getWidth() - 0.010416667f, fullBounds.getHeight() - 0.010416667f);
                break;
            default:
                throw new NotSupportedException(StringUtils2.formatInvariant("Specified positioning type is not supported: {0}",
                        BitFlags.nameOf(BitReader.class, page.getUnits())));
        }
        // Per-side margin in target units, from the options' resolution: with dpiX 192 and a width equal to the target width it
        // is 192 / 96 = 2, so hor becomes 4.
        float deinlineX = ((float) options.getMetadata().getX() / 96.0f * target.getWidth()) / width;
        float deinlineY = ((float) options.getMetadata().getY() / 96.0f * target.getHeight()) / height;
        float hor = deinlineX * 2.0f;
        float ver = 2.0f * deinlineY;
        BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF generatingBounds = new BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF();
        generatingBounds.setX(target.getLeft() - deinlineX);
        generatingBounds.setY(target.getTop() - deinlineY);
        generatingBounds.setWidth(target.getWidth() + hor);
        generatingBounds.setHeight(target.getHeight() + ver);
        // Marker size is the chosen width and height plus both margins, converted from pixels to
        // points at a factor of 1.0.
        float markerWidth = (float) Units.pixelsToPointsAt(width + hor, 1.0);
        float markerHeight = (float) Units.pixelsToPointsAt(height + ver, 1.0);
        PointMarker marker = new PointMarker(markerWidth, markerHeight);
        // Scale factors map the target rectangle onto the marker's extent.
        float scaleX = marker.getX() / target.getWidth();
        float scaleY = marker.getY() / target.getHeight();
        float shift = target.getHeight();
        // The translation moves the target's left edge and its top-plus-height edge to the origin,
        // and the negative Y scale mirrors the content vertically into marker space.
        Matrix flipMatrix = new Matrix();
        flipMatrix.translate(-target.getLeft(), (-target.getTop()) - shift, 1);
        flipMatrix.scale(scaleX, -scaleY, 1);
        // The node must also be an Image2, or this cast throws ClassCastException.
        Copier nodeCopier = CopierFactory.create(((Image2) this.node).getCache());
        Point3 bgAlignPoint = page.getMetadata();
        SceneGroup dummyGroup = new SceneGroup(bgAlignPoint, nodeCopier);
        dummyGroup.enterGroup(flipMatrix);
        // A fill over the target is added only for a non-transparent background.
        if (!page.getColor().isTransparent())
        {
            int argbValue = page.getColor().getArgb();
            ArgbColor backgroundColor = new ArgbColor(argbValue);
            dummyGroup.setBorder(new SolidBrush(backgroundColor));
            dummyGroup.drawRect(target);
        }
        // Rendering fills the group before refreshChildren and build, so the marker content
        // includes the rendered image.
        ProviderRegistry.createRenderer(node.getImage()).render(dummyGroup);
        dummyGroup.refreshChildren();
        marker.addChild(dummyGroup.getPrunedStream());
        // The drain result outlives this call and is disposed in releaseResources.
        this.disposable = nodeCopier.drain();
        return marker;
    }

    @Override
    protected final void releaseResources()
    {
        // Disposes the stored drain result, if there is one, before the base class releases its
        // own resources.
        app.arrays.Disposable current = this.disposable;
        if (current != null)
        {
            current.dispose();
        }
        super.releaseResources();
    }
}

/*
 * Builds a vector drawing of an image as a PointMarker sized from the canvas plus its borders. The
 * rasterizer reads both a content provider and an Image2 from the one source object. The source is
 * scaled into a group transform, an optional solid background is placed under it, and the loaded
 * content element is appended. Unless the mode is 1, a watermark is added over the result. The
 * output and the background colour are fields that are reset on each call.
 */
package imaging.export.codecs;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import canvas.model.Units;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.SolidBrush;
import psd.error.ArgumentException;
import app.canvas.FloatPoint;
import app.layout.page.BaseContext;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointMarker;
import app.chart.layout.ShapeElement;
import app.array2.MathOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.geom.path.Transform2D;
import app.arrays.TypeUtil;
import image.watermark.WatermarkRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.PlainCanvas;
import app.page.ContentProvider;

public class WmfRasterizer extends WatermarkRenderer
{

  /**
   * Replaced by a new element on every call to createWatermarkLayer, which returns it.
   */
  private PointMarker output;
  /**
   * Background colour taken from the options' style; it starts transparent until the first call.
   */
  private ArgbColor mode = ArgbColor.TRANSPARENT;
  private final ContentProvider source;
  /**
   * Chooses how the background test is made and whether a watermark is added; only 0 and 1 are
   * tested.
   */
  private final int kind;

  /**
   * Initializes a new instance of the class.
   *
   * @param source contentProvider for drawing.
   * @param kind   rendering mode (0 or 1).
   */
  public WmfRasterizer(ContentProvider source, int kind)
  {
    this.source = source;
    this.kind = kind;
  }

  /**
   * Builds the drawing of the source image.
   *
   * @param canvas Options for rasterization of an image.
   * @return The created PointMarker element.
   */
  @Override
  public PointMarker createWatermarkLayer(Canvas2 canvas)
  {
    PlainCanvas options = TypeUtil.cast(canvas, PlainCanvas.class);
    // A null cast result means the canvas is not PlainCanvas, and the exception
    // message names the canvas's actual class.
    if (options == null)
    {
      throw new ArgumentException(StringUtils2.concatStrings("options class =", ObjectUtil.classOf(canvas)
              .getName(), " is not CdrRasterizationOptions"));
    }
    // Output size is the base size plus twice the border on each axis, converted from pixels to
    // points at 96 and rounded up. For example, width 100 with border 10 gives 120 pixels before
    // conversion.
    output = new PointMarker(TypeUtil.toFloat(MathOps.ceil(Units.pixelsToPointsAt(canvas.getPageWidth() + canvas.getBorderX() * 2.0F, 96.0))),
        TypeUtil.toFloat(MathOps.ceil(Units.pixelsToPointsAt(canvas.getPageHeight() + canvas.getBorderY() * 2.0F, 96.0))));
    mode = new ArgbColor(options.getColor().getArgb());
    ShapeElement group = new ShapeElement();
    // The source must also be an Image2, or this cast fails.
    RectangleF rect = RectangleF.fromRectangle(new Rect2(0, 0, ((Image2) source).getWidth(), ((Image2) source).getHeight()));
    // Scale maps source pixels onto output points. For example, an output width of 90 and a source
    // width of 180 give scaleX 0.5.
    float scaleX = output.getX() / rect.getWidth();
    float scaleY = output.getY() / rect.getHeight();
    group.setTable(new Matrix(scaleX, 0.0F, 0.0F, scaleY, 0.0F, 0.0F));
    Matrix matrix = group.getImage();
    matrix.translate(-rect.getLeft(), -rect.getTop(), 0);
    // The border is divided by the scale, so it is expressed in the group's unscaled coordinates.
    matrix.translate(options.getBorderX() / scaleX, options.getBorderY() / scaleY, 0);
    output.addChild(group);
    // Mode 0 compares against the TRANSPARENT constant, while mode 1 asks the colour whether it is
    // transparent. Any other mode never gets a background.
    if (kind == 0 && ArgbColor.notEquals(mode, ArgbColor.TRANSPARENT) || kind == 1 && !mode.isTransparent())
    {
      ShapeElement layer = new ShapeElement();
      GlyphGroup glyphs = new GlyphGroup();
      glyphs.setPaint(new SolidBrush(mode));
      PathGroup path = new PathGroup();
      // inverse of the group transform, so the background covers the whole output area
      Transform2D transform = new Transform2D(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getDx(), matrix.getDy());
      // The background's corners are given in output coordinates, so the inverse cancels the group
      // scale and offset.
      transform.invert();
      float[] matrixValues = transform.getMatrix();
      layer.setTable(new Matrix(matrixValues[0], matrixValues[1], matrixValues[2], matrixValues[3], matrixValues[4], matrixValues[5]));
      path.addPolyline(new FloatPoint[]
      {
        new FloatPoint(0.0F, 0.0F), new FloatPoint(0.0F, output.getY()), new FloatPoint(output.getX(), output.getY()), new FloatPoint(output.getX(), 0.0F)
      });
      glyphs.addChild(path);
      layer.addChild(glyphs);
      group.addChild(layer);
    }
    BaseContext context = new BaseContext(source);
    ((Image2) source).prepare();
    context.refresh();
    group.addChild(context.getState().getPrunedStream());
    // Every mode except 1 gets the watermark, including values other than 0.
    if (kind != 1)
    {
      WatermarkRenderer.addWatermark(output, (Image2) source, ArgbColor.TRANSPARENT);
    }
    return output;
  }
}

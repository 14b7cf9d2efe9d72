/*
 * Maps EMF log brushes and pattern images onto paints. createColorOperation switches on the log
 * brush type and, for type 2, on its hatch value to pick a two-color paint or a solid color,
 * drawing on the two extra color arguments for some values. Hatch values 7, 9 and 11 route their
 * color through resolveColorIndex, which looks it up in a TextLayout2 created on first use and
 * kept in the static factory field.
 */
package graphics.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ColorSourceUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import css.values.brush.HatchBrushRecord;
import drawing.paint.Matrix;
import drawing.paint.ArgbColor;
import drawing.paint.GradientPaint2;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.FontProgram;
import drawing.paint.StyledBase;
import app.codec.model.Geometry;

/**
 * Creates paints from EMF log brushes and from pattern images.
 */
public final class EffectFactory
{
  /**
   * Shared by every call; it stays null until the first color lookup and is then reused for all
   * later lookups.
   */
  public static TextLayout2 factory;

  /**
   * Resolves an index through the lazily created lookup and wraps the result
   * as a color.
   */
  private static ArgbColor resolveColorIndex(final int index)
  {
    // Built with the argument false only on first use, so callers that never reach hatch values 7,
    // 9 or 11 never create it.
    if (factory == null)
    {
      factory = ColorSourceUtil.create(false);
    }
    // getBreak turns the index into a packed color value, which is wrapped without further change.
    final int resolvedColor = factory.getBreak(index);
    return new ArgbColor(resolvedColor);
  }

  /**
   * Creates a texture paint from pattern image data.
   *
   * @param hatchPattern the pattern image
   * @param state the transform to apply to the paint
   * @return the paint
   */
  public static Paint2 createPathBrush(final HatchBrushRecord hatchPattern,
                                       final Matrix state)
  {
    // The pattern packet becomes BMP file bytes through PacketData and the paint is created with
    // wrap mode 0; the given matrix then becomes its transform.
    final StyledBase hatchFill = new FontProgram(
        PacketData.toBytes(hatchPattern.pushState()),
        0);
    hatchFill.setTransform(state);
    return hatchFill;
  }

  /**
   * Creates a paint from an EMF log brush.
   *
   * @param fillOperation the log brush
   * @param fillColorARGB the second color of hatch paints, also used by hatch values 10 and 11
   * @param emfPlusBrushARGB the color used by hatch values 8 and 9
   * @return the resulting paint, or null
   */
  public static Paint2 createColorOperation(
      final Geometry fillOperation,
      final int fillColorARGB,
      final int emfPlusBrushARGB)
  {
    // A null log brush yields null without the color arguments being looked at.
    if (fillOperation == null)
    {
      return null;
    }

    Paint2 r = null;

    switch (fillOperation.getWidth())
    {
      case 2:
        switch (fillOperation.getDepth())
        {
          // Hatch values 0 to 5 pass themselves as the paint's first argument; e.g. hatch 3 gives
          // GradientPaint2(3, log brush color, fillColorARGB).
          case 0:
            r = new GradientPaint2(
                0,
                new ArgbColor(fillOperation.getHeight()),
                new ArgbColor(fillColorARGB));
            break;

          case 1:
            r = new GradientPaint2(
                1,
                new ArgbColor(fillOperation.getHeight()),
                new ArgbColor(fillColorARGB));
            break;

          case 2:
            r = new GradientPaint2(
                2,
                new ArgbColor(fillOperation.getHeight()),
                new ArgbColor(fillColorARGB));
            break;

          case 3:
            r = new GradientPaint2(
                3,
                new ArgbColor(fillOperation.getHeight()),
                new ArgbColor(fillColorARGB));
            break;

          case 4:
            r = new GradientPaint2(
                4,
                new ArgbColor(fillOperation.getHeight()),
                new ArgbColor(fillColorARGB));
            break;

          case 5:
            r = new GradientPaint2(
                5,
                new ArgbColor(fillOperation.getHeight()),
                new ArgbColor(fillColorARGB));
            break;

          // From 6 on the result is solid: 6, 8 and 10 use their color directly, and the following
          // odd value resolves the same source through the lookup.
          case 6:
            r = new SolidBrush(new ArgbColor(fillOperation.getHeight()));
            break;

          case 7:
            r = new SolidBrush(resolveColorIndex(fillOperation.getHeight()));
            break;

          case 8:
            r = new SolidBrush(new ArgbColor(emfPlusBrushARGB));
            break;

          case 9:
            r = new SolidBrush(resolveColorIndex(emfPlusBrushARGB));
            break;

          case 10:
            r = new SolidBrush(new ArgbColor(fillColorARGB));
            break;

          case 11:
            r = new SolidBrush(resolveColorIndex(fillColorARGB));
            break;

          // Hatch values outside 0 to 11 leave the result null.
          default:
            break;
        }
        break;

      // Type 0 is a plain solid of the log brush color; every type other than 0 and 2 returns
      // null.
      case 0:
        r = new SolidBrush(new ArgbColor(fillOperation.getHeight()));
        break;
    }

    return r;
  }
}

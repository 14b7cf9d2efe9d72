/*
 * Turns a BrushObject into a paint by switching on its type and casting its data to the record
 * class that type carries. Types 0 and 1 give a solid or two-color paint, type 2 a texture, type 4
 * a linear gradient over a rectangle, and type 3 a gradient across a path or point boundary.
 * ColorFactory and PathConverter supply transforms and shapes, and toColorStops turns packed
 * color lists into stops. Gradient types read optional data and apply either interpolation colors
 * or blend factors, never both, before appending the brush matrix to the paint's own transform.
 * Any type outside 0 to 4 throws UnknownTypeException.
 */
package graphics.convert;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;
import app.canvas.FloatPoint;
import app.arrays.TypeUtil;
import drawing.paint.Matrix;
import drawing.paint.ArgbColor;
import drawing.paint.ColorStop;
import drawing.paint.GradientPaint2;
import drawing.paint.Outline;
import drawing.paint.Paint2;
import drawing.paint.ColorScheme;
import drawing.paint.SolidBrush;
import drawing.paint.FontProgram;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.render.geometry.CoordinateConverter;
import app.render.geometry.GeometryFactory;
import app.anim.CounterSource;
import app.anim.DualFloatVector;
import app.anim.Int32Property;
import app.anim.IntTriple;
import app.anim.IntVector;
import app.anim.IntervalState;
import app.anim.Layer;
import app.anim.LayerRecord;
import app.anim.RecordHolder;
import app.anim.ChannelArray;
import app.anim.ByteData;
import app.anim.ShapeData;

/**
 * Creates paints from EMF+ brush objects.
 */
public final class BrushFactory
{
  /**
   * Returns the value stored in a solid brush, or the first value of a
   * brush of type 1; the other known brush types yield 0.
   *
   * @param brush the brush object
   * @return the brush value, or 0
   */
  public static int getBrushType(final CounterSource brush)
  {
    // Each case casts the data to the class its type carries, so a record of the wrong class fails
    // with a ClassCastException rather than giving 0.
    int brushType;
    switch (brush.getCount())
    {
      case 1:
        final IntTriple gradient = (IntTriple) brush.getSource();
        brushType = gradient.getThird();
        break;

      // A solid brush whose color is 0 returns the same value as types 2 to 4, so the result alone
      // cannot tell them apart.
      case 0:
        final Int32Property color = (Int32Property) brush.getSource();
        brushType = color.getValue();
        break;

      case 2:
      case 3:
      case 4:
        brushType = 0;
        break;

      default:
        throw new UnknownTypeException("emfPlusBrush");
    }
    return brushType;
  }

  /**
   * Creates a paint brush from an EMF+ brush object.
   *
   * @param brush the brush object
   * @return the resulting paint brush, or null if it cannot be built
   */
  public static Paint2 createBrush(final CounterSource brush)
  {
    // Stays null when a type 2 brush's image type is not 1; type 3 returns null directly for an
    // unsupported boundary, and unknown types throw.
    Paint2 paintBrush = null;

    switch (brush.getCount())
    {
      case 1:
      {
        final IntTriple gradient = (IntTriple) brush.getSource();
        // getKind is passed on unchanged as the paint's first argument, and the first and second
        // packed values become its two colors in that order.
        paintBrush = new GradientPaint2(gradient.getFirst(),
            new ArgbColor(gradient.getThird()),
            new ArgbColor(gradient.getSecond()));
        break;
      }

      case 0:
      {
        final Int32Property color = (Int32Property) brush.getSource();
        paintBrush = new SolidBrush(new ArgbColor(color.getValue()));
        break;
      }

      case 2:
      {
        final IntervalState hatch = (IntervalState) brush.getSource();
        // Only an image of type 1 yields a paint; any other image type leaves the result null.
        if (hatch.getState()
                 .getInfo()
                 .getCount() == 1)
        {
          final LayerRecord layerRecord = (LayerRecord) hatch.getState()
                                                             .getInfo()
                                                             .getNode();
          byte[] pattern = null;
          // Raw bytes are read only when the layer record kind is 1; for any other kind the
          // pattern handed to TextureFill stays null.
          if (layerRecord.getRight() == 1)
          {
            pattern = ((ByteData) layerRecord.getData())
                          .getBytes();
          }

          paintBrush = new FontProgram(pattern, hatch.getMaxIndex());
        }
        break;
      }

      case 4:
      {
        Matrix matrix = null;
        IntVector intVector = null;
        DualFloatVector floatVector = null;
        ColorStop[] colorStops = null;
        float[] blendPositions = null;
        float[] blendFactors = null;

        final Layer layer = (Layer) brush.getSource();
        // Without optional data the matrix, stops and blend arrays all stay null, so the gradient
        // keeps its own transform and gets no blend data.
        if (layer.getMask() != null)
        {
          matrix = ColorFactory.toRectangle(layer.getMask()
                                                     .getOwner());

          // try to get the interpolation colors - if not there get the blend
          // factors
          intVector = layer.getMask()
                           .firstTypedLink();
          // Blend colors take precedence: when they are present the blend factors are never read,
          // so the paint never receives both kinds of data.
          if (intVector != null)
          {
            colorStops = toColorStops(intVector);
          }
          else
          {
            floatVector = layer.getMask()
                               .firstOtherLink();
            if (floatVector != null)
            {
              // Positions and factors must both exist and have equal length so they pair index by
              // index, e.g. positions {0, 0.5, 1} with factors {0, 0.8, 1}.
              Assert.check(floatVector.getValues() != null && floatVector.getValues2() != null &&
                  floatVector.getValues().length == floatVector.getValues2().length);
              blendPositions = floatVector.getValues();
              blendFactors = floatVector.getValues2();
            }
          }
        }

        final Outline pathBrush = new Outline(GeometryFactory
                                                             .createPoint(layer.getLink()),
            new ArgbColor(layer.getBottom()), new ArgbColor(layer.getTop()));

        pathBrush.setWrapMode(layer.getRight());

        // set the interpolation colors and the blend arrays, whichever were found
        pathBrush.setInterpolationColors(colorStops);
        // Each setter receives null for whichever kind of blend data was not found above.
        pathBrush.setBlendFactors(blendFactors);
        pathBrush.setBlendPositions(blendPositions);

        // The brush matrix is concatenated onto the paint's existing transform instead of
        // replacing it.
        if (matrix != null)
        {
          pathBrush.getTransform()
               .concatenate(matrix);
        }

        paintBrush = pathBrush;

        break;
      }

      case 3:
      {
        final ShapeData texture = (ShapeData) brush.getSource();
        GlyphGroup filledShape = null;
        ArgbColor[] colors = null;
        Matrix matrix = null;
        IntVector intVector = null;
        DualFloatVector floatVector = null;
        ColorStop[] colorStops = null;
        float[] blendPositions = null;
        float[] blendFactors = null;

        // The boundary decides the shape: a path record goes through PathConverter, a point list
        // becomes a single path, and any other boundary makes the whole method return null.
        if (TypeUtil.isInstance(texture.getListener(), RecordHolder.class))
        {
          final RecordHolder path = (RecordHolder) texture.getListener();
          filledShape = PathConverter.convertPath(path.getRecord());
        }
        else if (TypeUtil.isInstance(texture.getListener(), ChannelArray.class))
        {
          // The points become one closed polygon, added as the region's only path.
          final PathGroup path = PathGroup.fromPoints(CoordinateConverter.convertAll(((ChannelArray) texture
              .getListener()).getChannels()), true);
          filledShape = new GlyphGroup();
          filledShape.addPath(path);
        }
        else
        {
          return null;
        }

        // A null or empty surround array leaves colors null, so no surround colors are set;
        // otherwise each packed value becomes one ArgbColor in the same order.
        final int[] textureColors = texture.getValues();
        if (textureColors != null && textureColors.length > 0)
        {
          colors = new ArgbColor[textureColors.length];
          for (int i = 0; i < textureColors.length; i++)
          {
            colors[i] = new ArgbColor(textureColors[i]);
          }
        }

        if (texture.getMatrix() != null)
        {
          // The transform is checked for null before conversion, so optional data without a
          // transform leaves matrix null.
          if (texture.getMatrix()
                  .getTarget() != null)
          {
            matrix = ColorFactory.toRectangle(texture.getMatrix()
                                                         .getTarget());
          }

          // try to get the interpolation colors - if not there get the blend
          // factors
          intVector = TypeUtil.asType(texture.getMatrix()
                                              .getParent(), IntVector.class);
          // The single blend field is read first as interpolation colors and, only if that gives
          // null, as blend factors, so at most one kind is applied.
          if (intVector != null)
          {
            colorStops = toColorStops(intVector);
          }
          else
          {
            floatVector = TypeUtil.asType(texture.getMatrix()
                                                  .getParent(), DualFloatVector.class);
            if (floatVector != null)
            {
              Assert.check(floatVector.getValues() != null && floatVector.getValues2() != null &&
                  floatVector.getValues().length == floatVector.getValues2().length);
              blendPositions = floatVector.getValues();
              blendFactors = floatVector.getValues2();
            }
          }
        }

        // The center point is converted to float form and anchors the gradient inside the boundary
        // shape; its color is set separately below.
        final FloatPoint centerPoint = CoordinateConverter.convert(texture.getPoint());
        final ColorScheme textureBrush =
            new ColorScheme(filledShape, centerPoint);
        textureBrush.setAccent(new ArgbColor(texture.getDepth()));
        textureBrush.setWrapMode(texture.getSize());
        textureBrush.setSurroundColors(colors);

        // set the interpolation colors and the blend arrays, whichever were found
        textureBrush.setInterpolationColors(colorStops);
        textureBrush.setBlendFactors(blendFactors);
        textureBrush.setBlendPositions(blendPositions);

        if (matrix != null)
        {
          textureBrush.getTransform()
                      .concatenate(matrix);
        }
        paintBrush = textureBrush;
        break;
      }

      default:
        throw new UnknownTypeException("emfPlusBrush");
    }
    return paintBrush;
  }

  /**
   * Converts an IntVector (packed colors + float positions) into an array of
   * ColorStop interpolation steps.
   *
   * @param intVector the packed color/position vector
   * @return the color interpolation steps
   */
  private static ColorStop[] toColorStops(final IntVector intVector)
  {
    final int[] colors = intVector.getIntValues();
    final float[] positions = intVector.getValues();

    // Colors and positions must pair index by index; e.g. colors {c0, c1} with positions {0f, 1f}
    // give the stops (c0, 0) and (c1, 1).
    Assert.check(colors.length == positions.length);

    final int count = positions.length;
    final ColorStop[] colorPoints = new ColorStop[count];

    for (int i = 0; i < count; i++)
    {
      colorPoints[i] = new ColorStop(new ArgbColor(colors[i]), positions[i]);
    }
    return colorPoints;
  }
}

/*
 * Turns a BrushObject into a paint by switching on its type and casting its data to the record
 * class that type carries. Types 0 and 1 give a solid or two-color paint, type 2 a texture, type 4
 * a linear gradient over a rectangle, and type 3 a gradient across a path or point boundary.
 * MatrixConverter and PathConverter supply transforms and shapes, and toColorStops turns packed
 * color lists into stops. Gradient types read optional data and apply either interpolation colors
 * or blend factors, never both, before appending the brush matrix to the paint's own transform.
 * Any type outside 0 to 4 throws UnknownTypeException.
 */
package graphics.convert;

import app.docs.render.metafile.drawing.engine.check.Assert;
import app.docs.render.metafile.drawing.engine.errors.UnknownTypeException;
import app.canvas.FloatPoint;
import app.docs.render.metafile.drawing.engine.lang.LangUtils;
import app.docs.render.metafile.drawing.engine.paint.AffineMatrix;
import drawing.paint.ArgbColor;
import drawing.paint.ColorStop;
import drawing.paint.GradientPaint2;
import app.docs.render.metafile.drawing.engine.paint.LinearGradientFill;
import drawing.paint.Paint2;
import app.docs.render.metafile.drawing.engine.paint.PathGradientFill;
import app.docs.render.metafile.drawing.engine.paint.SolidPaint;
import app.docs.render.metafile.drawing.engine.paint.TextureFill;
import app.docs.render.metafile.drawing.engine.path.FilledRegion;
import app.docs.render.metafile.drawing.engine.path.Path2;
import app.docs.render.metafile.drawing.engine.points.PointArrays;
import app.docs.render.metafile.drawing.engine.shape.ShapeBuilder;
import app.docs.render.metafile.drawing.engine.shape.ShapeConverter;
import app.docs.render.metafile.emfplus.BrushObject;
import app.docs.render.metafile.emfplus.FloatValues;
import app.anim.Int32Property;
import app.anim.IntTriple;
import app.anim.IntVector;
import app.anim.IntervalState;
import app.anim.Layer;
import app.anim.LayerRecord;
import app.docs.render.metafile.emfplus.PathObject;
import app.docs.render.metafile.emfplus.PointsObject;
import app.docs.render.metafile.emfplus.RawImage;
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
  public static int getBrushType(final BrushObject brush)
  {
    // Each case casts the data to the class its type carries, so a record of the wrong class fails
    // with a ClassCastException rather than giving 0.
    int brushType;
    switch (brush.getType())
    {
      case 1:
        final IntTriple gradient = (IntTriple) brush.getData();
        brushType = gradient.getFirst();
        break;

      // A solid brush whose color is 0 returns the same value as types 2 to 4, so the result alone
      // cannot tell them apart.
      case 0:
        final Int32Property color = (Int32Property) brush.getData();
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
  public static Paint2 createBrush(final BrushObject brush)
  {
    // Stays null when a type 2 brush's image type is not 1; type 3 returns null directly for an
    // unsupported boundary, and unknown types throw.
    Paint2 paintBrush = null;

    switch (brush.getType())
    {
      case 1:
      {
        final IntTriple gradient = (IntTriple) brush.getData();
        // getKind is passed on unchanged as the paint's first argument, and the first and second
        // packed values become its two colors in that order.
        paintBrush = new GradientPaint2(gradient.getKind(),
            new ArgbColor(gradient.getFirst()),
            new ArgbColor(gradient.getSecond()));
        break;
      }

      case 0:
      {
        final Int32Property color = (Int32Property) brush.getData();
        paintBrush = new SolidPaint(new ArgbColor(color.getValue()));
        break;
      }

      case 2:
      {
        final IntervalState hatch = (IntervalState) brush.getData();
        // Only an image of type 1 yields a paint; any other image type leaves the result null.
        if (hatch.getImageObject()
                 .getImage()
                 .getType() == 1)
        {
          final LayerRecord layerRecord = (LayerRecord) hatch.getImageObject()
                                                             .getImage()
                                                             .getData();
          byte[] pattern = null;
          // Raw bytes are read only when the layer record kind is 1; for any other kind the
          // pattern handed to TextureFill stays null.
          if (layerRecord.getKind() == 1)
          {
            pattern = ((RawImage) layerRecord.getContent())
                          .getBytes();
          }

          paintBrush = new TextureFill(pattern, hatch.getWrapMode());
        }
        break;
      }

      case 4:
      {
        AffineMatrix matrix = null;
        IntVector intVector = null;
        FloatValues floatVector = null;
        ColorStop[] colorStops = null;
        float[] blendPositions = null;
        float[] blendFactors = null;

        final Layer layer = (Layer) brush.getData();
        // Without optional data the matrix, stops and blend arrays all stay null, so the gradient
        // keeps its own transform and gets no blend data.
        if (layer.getOptionalData() != null)
        {
          matrix = MatrixConverter.createMatrix(layer.getOptionalData()
                                                     .getTransform());

          // try to get the interpolation colors - if not there get the blend
          // factors
          intVector = layer.getOptionalData()
                           .getBlendColors();
          // Blend colors take precedence: when they are present the blend factors are never read,
          // so the paint never receives both kinds of data.
          if (intVector != null)
          {
            colorStops = toColorStops(intVector);
          }
          else
          {
            floatVector = layer.getOptionalData()
                               .getBlendFactors();
            if (floatVector != null)
            {
              // Positions and factors must both exist and have equal length so they pair index by
              // index, e.g. positions {0, 0.5, 1} with factors {0, 0.8, 1}.
              Assert.isTrue(floatVector.getPositions() != null && floatVector.getFactors() != null &&
                  floatVector.getPositions().length == floatVector.getFactors().length);
              blendPositions = floatVector.getPositions();
              blendFactors = floatVector.getFactors();
            }
          }
        }

        final LinearGradientFill pathBrush = new LinearGradientFill(ShapeConverter
                                                             .toBounds(layer.getRect()),
            new ArgbColor(layer.getStartColor()), new ArgbColor(layer.getEndColor()));

        pathBrush.setWrapMode(layer.getWrapMode());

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
        final ShapeData texture = (ShapeData) brush.getData();
        FilledRegion filledShape = null;
        ArgbColor[] colors = null;
        AffineMatrix matrix = null;
        IntVector intVector = null;
        FloatValues floatVector = null;
        ColorStop[] colorStops = null;
        float[] blendPositions = null;
        float[] blendFactors = null;

        // The boundary decides the shape: a path record goes through PathConverter, a point list
        // becomes a single path, and any other boundary makes the whole method return null.
        if (LangUtils.isInstance(texture.getBoundary(), PathObject.class))
        {
          final PathObject path = (PathObject) texture.getBoundary();
          filledShape = PathConverter.convertPath(path.getRecord());
        }
        else if (LangUtils.isInstance(texture.getBoundary(), PointsObject.class))
        {
          // The points are built into a shape and wrapped with the flags true and 0.5f before
          // being added as the region's only path.
          final Path2 path = Path2.create(ShapeBuilder.build(PointArrays.toPointArray(((PointsObject) texture
              .getBoundary()).getPoints())), true, 0.5f);
          filledShape = new FilledRegion();
          filledShape.addPath(path);
        }
        else
        {
          return null;
        }

        // A null or empty surround array leaves colors null, so no surround colors are set;
        // otherwise each packed value becomes one ArgbColor in the same order.
        final int[] textureColors = texture.getSurroundColors();
        if (textureColors != null && textureColors.length > 0)
        {
          colors = new ArgbColor[textureColors.length];
          for (int i = 0; i < textureColors.length; i++)
          {
            colors[i] = new ArgbColor(textureColors[i]);
          }
        }

        if (texture.getOptionalData() != null)
        {
          // The transform is checked for null before conversion, so optional data without a
          // transform leaves matrix null.
          if (texture.getOptionalData()
                  .getTransform() != null)
          {
            matrix = MatrixConverter.createMatrix(texture.getOptionalData()
                                                         .getTransform());
          }

          // try to get the interpolation colors - if not there get the blend
          // factors
          intVector = LangUtils.asType(texture.getOptionalData()
                                              .getBlend(), IntVector.class);
          // The single blend field is read first as interpolation colors and, only if that gives
          // null, as blend factors, so at most one kind is applied.
          if (intVector != null)
          {
            colorStops = toColorStops(intVector);
          }
          else
          {
            floatVector = LangUtils.asType(texture.getOptionalData()
                                                  .getBlend(), FloatValues.class);
            if (floatVector != null)
            {
              Assert.isTrue(floatVector.getPositions() != null && floatVector.getFactors() != null &&
                  floatVector.getPositions().length == floatVector.getFactors().length);
              blendPositions = floatVector.getPositions();
              blendFactors = floatVector.getFactors();
            }
          }
        }

        // The center point is converted to float form and anchors the gradient inside the boundary
        // shape; its color is set separately below.
        final FloatPoint centerPoint = PointArrays.toFloatPoint(texture.getCenterPoint());
        final PathGradientFill textureBrush =
            new PathGradientFill(filledShape, centerPoint);
        textureBrush.setCenterColor(new ArgbColor(texture.getCenterColor()));
        textureBrush.setWrapMode(texture.getWrapMode());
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
    final int[] colors = intVector.getColors();
    final float[] positions = intVector.getPositions();

    // Colors and positions must pair index by index; e.g. colors {c0, c1} with positions {0f, 1f}
    // give the stops (c0, 0) and (c1, 1).
    Assert.isTrue(colors.length == positions.length);

    final int count = positions.length;
    final ColorStop[] colorPoints = new ColorStop[count];

    for (int i = 0; i < count; i++)
    {
      colorPoints[i] = new ColorStop(new ArgbColor(colors[i]), positions[i]);
    }
    return colorPoints;
  }
}

/*
 * Turns brush records into drawing brush objects, choosing the target type from the record's kind:
 * a solid color, a two-color angled layer, an image brush, a linear gradient or a path gradient.
 * Gradient stops from a record are copied into parallel color and position arrays by
 * convertColorBlend and attached as the brush's color mapping. The class also supplies default
 * blends. Its validators throw argument exceptions when a color blend or factor blend lacks
 * matching arrays anchored at 0 and 1. All methods are static and share no state.
 */
package brush.gradient;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ColorMatrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FloatArrayPair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathData;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathJoiner;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PointTransform;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.InvalidOperationException;
import app.geometry.ModelConverter;
import drawing.paint.ColorScheme;
import drawing.paint.ColorStop;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint;
import drawing.paint.Paint2;
import drawing.paint.Outline;
import drawing.paint.GradientPaint2;
import drawing.paint.SolidBrush;
import drawing.paint.ArgbColor;
import app.core.metafile.ColorSlot;
import app.render.metafile.GeometryLayer;
import app.file.ByteSink;
import app.shape.style.DualLayer;
import app.shape.style.ImageDraw;
import app.shape.style.LayerHolder;
import app.shape.style.LayeredPath;
import app.shape.style.LinearGradient;
import app.shape.style.PathGradient;
import app.shape.style.PathGradientBase;

/**
 * Performs conversion of different brush records to their final
 * corresponding brush implementation.
 */
public final class GradientBrushes {
    /**
     * Copies each stop's color and position into two parallel arrays in stop order, so index i of
     * the points and weights always describes the same stop. Callers in createBrush call it only
     * after checking that the stops array is not null.
     */
    private static PathData convertColorBlend(GradientPaint gradient) {
        ColorStop[] stops = gradient.getStops();
        Color2[] colors = new Color2[stops.length];
        float[] positions = new float[stops.length];

        for (int i = 0; i < stops.length; i++) {
            colors[i] = ModelConverter.toColor(stops[i].getColor());
            positions[i] = stops[i].getPosition();
        }

        PathData blend = new PathData();
        blend.setPoints(colors);
        blend.setWeights(positions);

        return blend;
    }

    /**
     * Builds a two-color blend running from position 0 to position 1, which passes every check in
     * validateColorBlend.
     */
    public static PathData defaultColorBlend() {
        PathData blend = new PathData();
        blend.setPoints(new Color2[]{Color2.fromIndex35(), Color2.fromIndex164()});
        blend.setWeights(new float[]{0.0f, 1.0f});

        return blend;
    }

    /**
     * Builds a one-entry factor blend with factor 1 at position 1. Because its arrays have length
     * 1, validateBlend skips the endpoint checks and accepts it.
     */
    public static FloatArrayPair defaultBlend() {
        FloatArrayPair blend = new FloatArrayPair();
        blend.setFirst(new float[]{1.0f});
        blend.setSecond(new float[]{1.0f});
        return blend;
    }

    /**
     * Dispatches on the record's kind and casts the record to the matching subtype, so a record
     * whose kind disagrees with its class fails with a ClassCastException. Kinds outside 0 to 4
     * fall through to the exception at the end.
     */
    public static ScaleSettings createBrush(Paint2 brush) {
        switch(brush.getKind()){
            case 0: {
                SolidBrush solidBrush = (SolidBrush)brush;
                return new LayerHolder(ModelConverter.toColor(solidBrush.getColor()));
            }
            case 1: {
                GradientPaint2 parameterAnnotationFilter = (GradientPaint2)brush;
                DualLayer dualLayer = new DualLayer();
                // The angle goes into the index setter, and the start and end colors become the
                // first and second layers.
                dualLayer.setIndex(parameterAnnotationFilter.getAngle());
                dualLayer.applyFirst(ModelConverter.toColor(parameterAnnotationFilter.getStartColor()));
                dualLayer.applySecond(ModelConverter.toColor(parameterAnnotationFilter.getEndColor()));
                return dualLayer;
            }
            case 2: {
                FontProgram fontProgram = (FontProgram)brush;
                // The joiner's context collects the color remapping and the optional matrix, and
                // the joiner is then handed to the image brush below.
                PathJoiner pathJoiner = new PathJoiner();
                ArgbColor[] workingColors = fontProgram.getColors();
                if (workingColors != null) {
                    // consecutive entries are taken in pairs
                    int colorsBound = workingColors.length / 2;
                    // Integer division drops a trailing unpaired entry: five colors give two pairs
                    // from indices 0-1 and 2-3, and index 4 is ignored.
                    PointTransform[] colors = new PointTransform[colorsBound];
                    for (int i = 0; i < colorsBound; ++i) {
                        PointTransform temp = new PointTransform();
                        // i << 1 is 2i, so the even entry becomes the inverse side and the odd
                        // entry the forward side of each pair.
                        temp.applyInverse(ModelConverter.toColor(workingColors[i << 1]));
                        temp.applyForward(ModelConverter.toColor(workingColors[(i << 1) + 1]));
                        colors[i] = temp;
                    }
                    // A second pass turns each pair into a remap slot by ARGB, from the inverse
                    // color to the forward color.
                    ColorSlot[] matrices = new ColorSlot[colorsBound];
                    for (int i = 0; i < colorsBound; ++i) {
                        PointTransform temp = colors[i];
                        ColorSlot m = new ColorSlot(app.canvas.ArgbColor.fromArgb(temp.getInverse().getArgb()),
                                app.canvas.ArgbColor.fromArgb(temp.getForward().getArgb()));
                        matrices[i] = m;
                    }
                    pathJoiner.joiner.setRemapTable(matrices);
                }
                // -3.4028235E38f is the negative of Float.MAX_VALUE and marks that no minimum is
                // set. Any other value is written into cell (3, 3) of a fresh color matrix and
                // applied through the context.
                if (fontProgram.getMinValue() != -3.4028235E38f) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setCell(3, 3, fontProgram.getMinValue());
                    pathJoiner.joiner.setColorMatrix(matrix.getMatrix(), 0, 1);
                }
                // The image is read from the record's raw bytes starting at offset 0, with a
                // FlaggedBrush state that is marked dirty on creation.
                Image2 image = Image2.loadWithOffset(new ByteSink(fontProgram.getData()), 0L, new FlaggedBrush());
                // An empty source segment means the whole image, so it is replaced by a rectangle
                // from (0, 0) with the image's width and height. Otherwise the converted segment
                // is used, which is computed a second time here.
                RectangleF resultSegment = RectangleF.areEqual(ModelConverter.toSegment(fontProgram.getConverter()), RectangleF.empty()) ? new RectangleF(0.0f, 0.0f, image.getWidth(), image.getHeight()) : ModelConverter.toSegment(fontProgram.getConverter());
                ImageDraw imageBrush = new ImageDraw(image, resultSegment, pathJoiner);
                imageBrush.setTransform(ModelConverter.toMatrix(fontProgram.getTransform()));
                imageBrush.setDepth(fontProgram.getWrapMode());
                return imageBrush;
            }
            case 3 : {
                LinearGradient fillStroked;
                Outline outlineGradient = (Outline)brush;
                // If both sinks are the zero point, the gradient is built from the segment, width and closed
                // flag. Otherwise it uses the two point sets.
                if(outlineGradient.getFillSink().isZero() && outlineGradient.getStrokeSink().isZero()){
                    fillStroked = new LinearGradient(ModelConverter.toSegment(outlineGradient.getConverter()),
                            (float)outlineGradient.getWidth(),
                            outlineGradient.isClosed());
                } else{
                    fillStroked = new LinearGradient(ModelConverter.toMutablePoint(outlineGradient.getFillSink()),
                            ModelConverter.toMutablePoint(outlineGradient.getStrokeSink()));
                }
                // The record's transform is concatenated onto the transform the constructor set,
                // then the depth is copied.
                fillStroked.concatTransform(ModelConverter.toMatrix(outlineGradient.getTransform()));
                fillStroked.setDepth(outlineGradient.getWrapMode());
                // The color mapping is replaced only when stops exist; otherwise whatever mapping
                // the constructor set is kept.
                if(outlineGradient.getStops() != null){
                    PathData blend = convertColorBlend(outlineGradient);
                    fillStroked.setColorMapping(blend);
                }
                return fillStroked;
            }
            case 4 : {
                ColorScheme blendBrush = (ColorScheme)brush;
                GeometryLayer gLayer = new GeometryLayer();
                // The record's owner fills the fresh geometry layer, and its model becomes the
                // shape of the path brush in either branch.
                blendBrush.getOwner().accept(gLayer);

                PathGradientBase brushWrapper;
                // Stops take precedence: with them the brush is a PathGradient mapped by
                // convertColorBlend, and the color list and accent are not read.
                if (blendBrush.getStops() != null) {
                    brushWrapper = new PathGradient(gLayer.getModel());

                    ((PathGradient)brushWrapper).setColorMapping(convertColorBlend(blendBrush));
                } else {
                    // Without stops, each listed color is converted one-for-one into a layer, with
                    // the accent as the default layer.
                    ArgbColor[] colors = blendBrush.getColors();
                    Color2[] workingColors = new Color2[colors.length];
                    for (int i = 0; i < workingColors.length; i++) {
                        workingColors[i] = ModelConverter.toColor(colors[i]);
                    }

                    LayeredPath layeredPath = new LayeredPath(gLayer.getModel());
                    layeredPath.applyDefaultLayer(ModelConverter.toColor(blendBrush.getAccent()));
                    layeredPath.setLayers(workingColors);
                    brushWrapper = layeredPath;
                }
                // Transform, depth and start point are applied to whichever brush the branch above
                // built.
                brushWrapper.concatTransform(ModelConverter.toMatrix(blendBrush.getTransform()));
                brushWrapper.setDepth(blendBrush.getWrapMode());
                // The start point's two coordinates are taken from the primary point.
                brushWrapper.mapStartPoint(new MutablePoint(blendBrush.getPrimary().getX(), blendBrush.getPrimary().getY()));
                return brushWrapper;
            }
        }
        throw new InvalidOperationException("Unknown brush type.");
    }

    /**
     * Checks run in order and stop at the first failure: parameter name, blend, color count,
     * position count, matching lengths, then the first and last positions. For example, weights
     * {0, 0.5, 1} with three colors pass, while {0.1, 0.5, 1} fails on the first position. Only
     * the endpoints are compared, not the values between them.
     */
    public static void validateColorBlend(PathData blend, String blendParameterName) {
        if (blendParameterName == null) {
            throw new ArgumentNullException("blendParameterName");
        }
        if (blend == null) {
            throw new ArgumentNullException("blend");
        }
        if (blend.getPoints().length < 2) {
            throw new ArgumentException("The colors array should contain at least 2 elements.");
        }
        float[] positions = blend.getWeights();
        if (positions.length < 2) {
            throw new ArgumentException("The positions array should contain at least 2 elements.");
        }
        if (positions.length != blend.getPoints().length) {
            throw new ArgumentException("The positions and colors arrays should contain the same number of elments.");
        }
        if (positions[0] != 0.0f) {
            throw new ArgumentException("The first element in the positions array should be 0.");
        }
        if (positions[positions.length - 1] != 1.0f) {
            throw new ArgumentException("The last element in the positions array should be 1.0.");
        }
    }

    /**
     * Factors and positions must be non-empty and equal in length. The 0 and 1 endpoint rule
     * applies only with two or more positions, so a single pair such as factor 1 at position 1
     * from defaultBlend is accepted.
     */
    public static void validateBlend(FloatArrayPair blend, String blendParameterName) {
        if (blendParameterName == null) {
            throw new ArgumentNullException("blendParameterName");
        }
        if (blend == null) {
            throw new ArgumentNullException("blend");
        }
        if (blend.getFirst().length == 0) {
            throw new ArgumentException("Expected non empty Factors array.");
        }
        float[] positions = blend.getSecond();
        if (positions.length == 0) {
            throw new ArgumentException("Expected non empty Positions array.");
        }
        if (blend.getFirst().length != positions.length) {
            throw new ArgumentException("The Factors and Positions array should be equal in size.");
        }
        if (positions.length >= 2) {
            if (positions[0] != 0.0f) {
                throw new ArgumentException("The first Positions array element should be 0.");
            }
            if (positions[positions.length - 1] != 1.0f) {
                throw new ArgumentException("The last Positions array element should be 1.0.");
            }
        }
    }

}

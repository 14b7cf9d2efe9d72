/*
 * Turns one brush element of a serialized document into a Paint2 instance. readBrush opens a
 * nested scope from the current ThreadContext and looks up the element name in brushTypes. It then
 * pulls that brush's named properties from the ReadContext given to the constructor. Each
 * ReadContext read fills a one-element array and returns whether the property was present, so
 * required properties decide success and optional ones are applied only when found. The int
 * constants below must keep the same order as the names in brushTypes, because the switch matches
 * on that lookup index.
 */
package app.doc.elements;

import app.chart.layout.CompositeItem;
import app.chart.layout.GlyphGroup;
import css.values.xmlcodec.ThreadContext;
import drawing.paint.ArgbColor;
import drawing.paint.ColorScheme;
import drawing.paint.ColorStop;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint2;
import drawing.paint.Matrix;
import drawing.paint.Outline;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import app.geom.path.CycleMethod;
import app.geom.path.WrapMode;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import css.keywords.KeywordTable;

/**
 * Reads {@link Paint2 brush} definitions from a {@link ReadContext}.
 */
final class BrushParser {

    /**
     * Table of brush types identifiers.
     */
    private final static KeywordTable brushTypes =
            new KeywordTable(
                    "SolidBrush", "TextureBrush", "HatchBrush",
                    "LinearGradientBrush", "PathGradientBrush");
    /**
     * Stream used for reading.
     */
    private ReadContext _stream;

    /**
     * Initializes this instance.
     * @param stream Object used for reading.
     */
    public BrushParser(final ReadContext stream) {
        // Every property read in readBrush goes through this stream, while the element name itself
        // comes from the thread's current scope.
        _stream = stream;
    }

    /**
     * Parses a brush definition in the specified stream.
     * @param brush Receives the read instance.
     * @return {@code false} if no brush could be read.
     */
    public final boolean readBrush(final Paint2[] brush) {
        // Opens a child scope from the current thread context; the finally block disposes it on
        // every exit path, including the early returns inside the switch.
        ThreadContext scope =
                new ThreadContext(
                        ThreadContext.getCurrent()
                                .getOwner().getChild(0));
        try {

            // Position of the current element name in brushTypes, which lines up with SOLID_BRUSH
            // through PATH_GRADIENT_BRUSH, so "HatchBrush" is entry 2 and matches HATCH_BRUSH; any
            // index outside 0..4 matches no case and ends at the false return below.
            int type = brushTypes.indexOf(scope.getOwner().getName());
            switch (type) {
                case SOLID_BRUSH:
                    ArgbColor[] solidColor = new ArgbColor[]{null};
                    // The color is the only property of a solid brush; without it the case breaks
                    // and the method reports false.
                    if (_stream.getColor(BRUSH_COLOR, solidColor)) {
                        brush[0] = new SolidBrush(solidColor[0]);
                        return true;
                    }
                    brush[0] = null;
                    break;
                case TEXTURE_BRUSH:
                    int[] resourceId = new int[]{0};
                    // The resource id is required, and it is the only property whose absence makes
                    // the texture case fail.
                    if (!_stream.readInt(RESOURCE_ID, resourceId)) {
                        brush[0] = null;
                        break;
                    }

                    // The image bytes come from the stream's resource store under that id, not
                    // from the element, and they build the FontProgram texture.
                    byte[] imageData = _stream.getSettings().getBytes(resourceId[0]);

                    FontProgram texture = new FontProgram(imageData);
                    Matrix[] textureTx = new Matrix[]{null};
                    // Transform, wrap mode, opacity, image area and color map are each optional;
                    // each setter runs only when its own read succeeded.
                    if (_stream.readMatrix("Transform", textureTx))
                        texture.setTransform(textureTx[0]);
                    int[] textureMode = new int[]{0};
                    if (_stream.readEnum("WrapMode", WrapMode.class, textureMode))
                        texture.setWrapMode(textureMode[0]);
                    float[] textureAlpha = new float[]{0};
                    if (_stream.readFloat(OPACITY, textureAlpha))
                        texture.setMinValue(textureAlpha[0]);
                    // readRect receives an array already holding imageArea; whatever the array
                    // holds afterwards is copied back into imageArea, and a copy of it is applied
                    // only if the read succeeded.
                    FloatRect imageArea = new FloatRect();
                    FloatRect[] imageAreaSrc = new FloatRect[]{imageArea};
                    boolean hasImageArea = _stream.readRect(IMAGE_AREA, imageAreaSrc);
                    imageAreaSrc[0].copyInto(imageArea);
                    if (hasImageArea)
                        texture.copyConverterInto(imageArea.copyRect());

                    ArgbColor[][] textureTable = new ArgbColor[][]{null};
                    // The color map is read as a whole two-dimensional table and handed to
                    // setColors unchanged.
                    if (_stream.readColors(COLOR_MAP, textureTable))
                        texture.setColors(textureTable[0]);

                    // The texture is returned even when every optional read failed.
                    brush[0] = texture;
                    return true;
                case HATCH_BRUSH:
                    ArgbColor[] hatchBackground = new ArgbColor[]{null};
                    ArgbColor[] hatchForeground = new ArgbColor[]{null};
                    int[] hatchStyle = new int[]{4};

                    // All three hatch properties are required; the chain stops at the first
                    // missing one, so later ones are not read. The brush is then built from style,
                    // foreground and background in that order.
                    if (!_stream.getColor(HATCH_BACKGROUND, hatchBackground) ||
                            !_stream.getColor(HATCH_FOREGROUND, hatchForeground) ||
                            !_stream.readEnum(HATCH_STYLE, CycleMethod.class, hatchStyle)) {
                        brush[0] = null;
                        break;
                    }

                    brush[0] = new GradientPaint2(
                            hatchStyle[0],
                            hatchForeground[0],
                            hatchBackground[0]);
                    return true;
                case LINEAR_GRADIENT_BRUSH:
                    FloatRect area = new FloatRect();
                    FloatRect[] areaDst = new FloatRect[]{area};
                    double[] angle = new double[]{0};
                    boolean[] isScaled = new boolean[]{false};

                    // Rectangle, angle and scaling flag are all required and read in that order;
                    // once one read fails, the remaining reads are skipped.
                    boolean hasArea = _stream.readRect(LINEAR_GRADIENT_BOUNDARIES, areaDst) &&
                            _stream.readDouble(LINEAR_GRADIENT_ANGLE, angle) &&
                            _stream.readBoolean(LINEAR_GRADIENT_ISSCALED, isScaled);
                    // Copies whatever the rectangle read left in the array back into area before
                    // the success check, the same pattern as the texture image area.
                    areaDst[0].copyInto(area);
                    if (!hasArea) {
                        brush[0] = null;
                        break;
                    }

                    // A copy of the rectangle is passed, so the Outline does not hold the local
                    // area instance.
                    Outline outline = new Outline(area.copyRect(), angle[0], isScaled[0]);
                    FloatPoint[] startPoint = new FloatPoint[]{new FloatPoint()};
                    FloatPoint[] endPoint = new FloatPoint[]{new FloatPoint()};
                    // Start and end points are applied only as a pair; if either read fails,
                    // neither setter runs.
                    if (_stream.readPointAt(LINEAR_GRADIENT_START_COORD, startPoint) &&
                            _stream.readPointAt(LINEAR_GRADIENT_END_COORD, endPoint)) {
                        outline.setStartPoint(startPoint[0]);
                        outline.setEndPoint(endPoint[0]);
                    }

                    // One array serves both colors: the start color goes to setFillColor and the
                    // end color to setStrokeColor, each only if its own read succeeded.
                    ArgbColor[] fillcolor = new ArgbColor[]{null};
                    if (_stream.getColor(LINEAR_GRADIENT_START_COLOR, fillcolor))
                        outline.setFillColor(fillcolor[0]);
                    if (_stream.getColor(LINEAR_GRADIENT_END_COLOR, fillcolor))
                        outline.setStrokeColor(fillcolor[0]);

                    Matrix[] tx = new Matrix[]{null};
                    if (_stream.readMatrix("Transform", tx))
                        outline.setTransform(tx[0]);
                    int[] tvsDef = new int[]{0};
                    if (_stream.readEnum("WrapMode", WrapMode.class, tvsDef))
                        outline.setWrapMode(tvsDef[0]);
                    float[][] blendFactors = new float[][]{null};
                    // Blend factors and blend positions are separate float arrays, each applied
                    // independently when present.
                    if (_stream.readFloatArray(BLEND_FACTORS, blendFactors))
                        outline.setBlendFactors(blendFactors[0]);
                    float[][] blendColors = new float[][]{null};
                    if (_stream.readFloatArray(BLEND_POSITIONS, blendColors))
                        outline.setBlendPositions(blendColors[0]);

                    ColorStop[][] colorStops = new ColorStop[][]{null};
                    // Interpolation colors share the COLOR_STOPS key with path gradient brushes.
                    if (_stream.readColorStops(
                                    COLOR_STOPS, colorStops))
                        outline.setInterpolationColors(colorStops[0]);

                    brush[0] = outline;
                    return true;
                case PATH_GRADIENT_BRUSH:
                    FloatPoint centerPoint = new FloatPoint();
                    GlyphGroup[] pathSrc = new GlyphGroup[]{null};
                    FloatPoint[] centerPointDst = new FloatPoint[]{centerPoint};
                    // The path and the center point are both required; the center is read only
                    // after the path read succeeds.
                    boolean hasPath = _stream.readGlyphGroup(PATH_GRADIENT_PATH, pathSrc) &&
                            _stream.readPointAt(PATH_GRADIENT_CENTER, centerPointDst);
                    CompositeItem path = pathSrc[0];
                    centerPointDst[0].copyTo(centerPoint);
                    if (!hasPath) {
                        brush[0] = null;
                        break;
                    }

                    // Only the path's first child, cast to GlyphGroup, shapes the brush, and the
                    // center is passed as a duplicate so the local point is not shared.
                    ColorScheme brushResult = new ColorScheme(
                            (GlyphGroup) path.getChild(0),
                            centerPoint.duplicate());

                    float[][] factors = new float[][]{null};
                    if (_stream.readFloatArray(PATH_GRADIENT_BLEND_FACTORS, factors))
                        brushResult.setBlendFactors(factors[0]);
                    float[][] baseBackground = new float[][]{null};
                    if (_stream.readFloatArray(PATH_GRADIENT_BLEND_POSITIONS, baseBackground))
                        brushResult.setBlendPositions(baseBackground[0]);

                    // The remaining path gradient properties are optional and each is applied only
                    // when its read succeeds.
                    Matrix[] transform = new Matrix[]{null};
                    if (_stream.readMatrix(PATH_GRADIENT_TRANSFORM, transform))
                        brushResult.setTransform(transform[0]);

                    int[] wrapMode = new int[]{0};
                    if (_stream.readEnum(PATH_GRADIENT_WRAP_MODE, WrapMode.class, wrapMode))
                        brushResult.setWrapMode(wrapMode[0]);

                    ArgbColor[] gradientColor = new ArgbColor[]{null};
                    // The center color is applied through setAccent.
                    if (_stream.getColor(PATH_GRADIENT_CENTER_COLOR, gradientColor))
                        brushResult.setAccent(gradientColor[0]);

                    ColorStop[][] stops = new ColorStop[][]{null};
                    if (_stream.readColorStops(COLOR_STOPS, stops))
                        brushResult.setInterpolationColors(stops[0]);

                    ArgbColor[][] sstops = new ArgbColor[][]{null};
                    if (_stream.readColors(PATH_GRADIENT_SURROUND_COLORS, sstops))
                        brushResult.setSurroundColors(sstops[0]);

                    FloatPoint gradientOffset = new FloatPoint();
                    FloatPoint[] gradientOffsetDst =
                            new FloatPoint[]{gradientOffset};
                    // Focus scales are read as a point, copied back like the center, and bound
                    // through bindSecondary as a duplicate only when present.
                    boolean hasFocusScales = _stream.readPointAt(
                            PATH_GRADIENT_FOCUS_SCALES, gradientOffsetDst);
                    gradientOffsetDst[0].copyTo(gradientOffset);
                    if (hasFocusScales)
                        brushResult.bindSecondary(gradientOffset.duplicate());

                    // The brush is returned once path and center were found, whatever the optional
                    // reads returned.
                    brush[0] = brushResult;
                    return true;
            }
        } finally {
            // Runs before any return, so the scope opened above is closed whether a brush was
            // built, a case broke, or a read threw.
            scope.dispose();
        }

        // Reached only when the type matched no case or a required property was missing; the out
        // slot is cleared so callers never see a stale brush.
        brush[0] = null;
        return false;
    }
    /**
     * <p>Represents the resource identifier of the texture brush image.</p>
     */
    public final static String RESOURCE_ID = "ResourceId";
    /**
     * <p>Represents the image area of texture brushes.</p>
     */
    public final static String IMAGE_AREA = "ImageArea";
    /**
     * <p>Represents the opacity of texture brushes.</p>
     */
    public final static String OPACITY = "Opacity";
    /**
     * <p>Represents the color table applied on brush.</p>
     */
    public final static String COLOR_MAP = "ColorMap";
    /**
     * <p>Represents the solid brush color.</p>
     */
    public final static String BRUSH_COLOR = "Color";
    /**
     * <p>Represents the background color used on hatch brush.</p>
     */
    public final static String HATCH_BACKGROUND = "BackgroundColor";
    /**
     * <p>Represents the foreground color used on hatch brush.</p>
     */
    public final static String HATCH_FOREGROUND = "ForegroundColor";
    /**
     * <p>Represents the hatch style.</p>
     */
    public final static String HATCH_STYLE = "HatchStyle";
    /**
     * <p>Represents the bounds of gradient area used on linear gradient brush definition.</p>
     */
    public final static String LINEAR_GRADIENT_BOUNDARIES = "Rectangle";
    /**
     * <p>Represents gradient angle used on linear gradient brushes.</p>
     */
    public final static String LINEAR_GRADIENT_ANGLE = "Angle";
    /**
     * <p>Represents the flag telling whether a linear gradient is scaled.</p>
     */
    public final static String LINEAR_GRADIENT_ISSCALED = "IsScaled";
    /**
     * <p>Represents the start location of linear gradient.</p>
     */
    public final static String LINEAR_GRADIENT_START_COORD = "StartPoint";
    /**
     * <p>Represents the end location of linear gradient.</p>
     */
    public final static String LINEAR_GRADIENT_END_COORD = "EndPoint";
    /**
     * <p>Represents start color of linear gradient.</p>
     */
    public final static String LINEAR_GRADIENT_START_COLOR = "StartColor";
    /**
     * <p>Represents end color of linear gradient.</p>
     */
    public final static String LINEAR_GRADIENT_END_COLOR = "EndColor";
    /**
     * <p>Represents the blending factors of linear gradient.</p>
     */
    public final static String BLEND_FACTORS = "BlendFactors";
    /**
     * <p>Represents the blending positions of linear gradient brushes.</p>
     */
    public final static String BLEND_POSITIONS = "BlendPositions";
    /**
     * <p>Represents the interpolation colors of gradient brushes.</p>
     */
    public final static String COLOR_STOPS = "InterpolationColors";
    /**
     * <p>Represents a graphics path (used on path gradient brushes).</p>
     */
    public final static String PATH_GRADIENT_PATH = "Path";
    /**
     * <p>Represents the center point of path gradient.</p>
     */
    public final static String PATH_GRADIENT_CENTER = "CenterPoint";
    /**
     * <p>Represents the wrap mode of path gradient, represented by {@link WrapMode} enumeration.</p>
     */
    public final static String PATH_GRADIENT_WRAP_MODE = "WrapMode";
    /**
     * <p>Represents the blending factors of path gradient brushes.</p>
     */
    public final static String PATH_GRADIENT_BLEND_FACTORS = "BlendFactors";
    /**
     * <p>Represents the blending positions of path gradient brushes.</p>
     */
    public final static String PATH_GRADIENT_BLEND_POSITIONS = "BlendPositions";
    /**
     * <p>Represents the transform of path gradient brushes.</p>
     */
    public final static String PATH_GRADIENT_TRANSFORM = "Transform";
    /**
     * <p>Represents the center color of path gradient.</p>
     */
    public final static String PATH_GRADIENT_CENTER_COLOR = "CenterColor";
    /**
     * <p>Represents the surround colors of path gradient.</p>
     */
    public final static String PATH_GRADIENT_SURROUND_COLORS = "SurroundColors";
    /**
     * <p>Represents the focus scales of path gradient.</p>
     */
    public final static String PATH_GRADIENT_FOCUS_SCALES = "FocusScales";
    /**
     * <p>Represents a solid brush.</p>
     */
    public final static int SOLID_BRUSH = 0;
    /**
     * <p>Represents a texture brush.</p>
     */
    public final static int TEXTURE_BRUSH = 1;
    /**
     * <p>Represents an hatch brush.</p>
     */
    final static int HATCH_BRUSH = 2;
    /**
     * <p>Represents a linear gradient brush.</p>
     */
    public final static int LINEAR_GRADIENT_BRUSH = 3;
    /**
     * <p>Represents a path gradient brush.</p>
     */
    public final static int PATH_GRADIENT_BRUSH = 4;
}

/*
 * Turns a scene tree rooted at a PointMarker into one SVG document string. toSvg makes a fresh
 * generator, and renderDocument can first mirror the tree vertically with FlipYVisitor. It then
 * renders each top-level ShapeElement through groupElement, which recurses into renderPath,
 * textElement and writeImage. While the body is built, gradients, patterns, masks and clip paths
 * are appended to the instance string defs, so the style block and defs can only be emitted once
 * the whole body is done. Image and font data either go inline as base64 or are handed to the
 * optional SvgDecoder.
 */
package app.svg.parse;

import app.array2.Convert;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.Point2F;
import app.canvas.RenderContext;
import app.chart.layout.BezierPatch;
import app.chart.layout.CompositeItem;
import app.chart.layout.CubicSegment;
import app.chart.layout.EditableImage;
import app.chart.layout.ElementVisitor;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointMarker;
import app.chart.layout.PointPath;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import app.collection.circular.ArrayStack;
import app.collections2.ResizableList;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import app.file.ByteSink;
import app.file.ByteStream;
import app.image.metafile.ConverterOptions;
import app.raster.HexFormat;
import canvas.model.Units;
import drawing.paint.ArgbColor;
import drawing.paint.ColorScheme;
import drawing.paint.ColorStop;
import drawing.paint.FontProgram;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Outline;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import image.bitmap.meta.ImageSizeProbe;
import image.bitmap.meta.NormalizedRect;
import image.bitmap.meta.PatternBounds;
import psd.error.ArgumentException;
import thread.scheduling.CultureThread;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.model.record.ItemRecord;
import docs.engine.core.internal.render.common.svg.CssFontEmbedder;
import docs.engine.core.internal.render.common.svg.StyleBuilder;
import docs.engine.core.internal.render.common.svg.SvgWriter;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;

/**
 * Rendering state lives in instance fields that renderDocument resets at its end, so one instance
 * renders one document at a time.
 */
public class SvgGenerator {

    private static final KeywordTable fontExtensions = new KeywordTable("ttf", "woff");
    /**
     * Per-thread record of the last root id issued; renderDocument stores one more than the
     * current value, so documents rendered in turn on one thread get distinct body_ ids.
     */
    private static volatile ThreadLocal<Integer> idCounter   = new DepthCounter();

    /**
     * Set only by toSvg. When it is null, images and patterns are always inlined as base64 and
     * textElement embeds no fonts.
     */
    private SvgDecoder resourceHandler = null;
    /**
     * When true, the root element gets a viewBox with preserveAspectRatio instead of fixed width
     * and height attributes.
     */
    private boolean useViewBox = false;


    /**
     * Incremented before each resource write to number the svg_img file names; renderDocument does
     * not reset it.
     */
    private int imageCounter = 0;
    /**
     * Holds the id of the most recent clip path. writeClipPath increments it before writing, and
     * callers read it right after to reference that same clip; renderDocument resets it to 0.
     */
    private int clipIdCounter = 0;

    /**
     * Accumulated inner text of the <defs> element. Gradient, pattern and mask ids come from its
     * length plus one, and each definition is appended before the next id is taken, so the ids
     * differ within one document.
     */
    private String defs = StringUtils2.Empty;

    /**
     * Builds the data for one cubic curve from the four points of the patch's corner segment; the
     * flag passed to curveTo is false only for the patch at index 0.
     */
    private static String toPathCommand(final int patchIdx, final BezierPatch bezierpatch) {
        SvgWriter svgWriter = new SvgWriter();
        final CubicSegment cubicSegment = bezierpatch.getCorners();
        svgWriter.curveTo(cubicSegment.getLeftHandle(),
                cubicSegment.getAnchor(),
                cubicSegment.getRightHandle(),
                cubicSegment.getRightAnchor(),
                patchIdx != 0);

        return svgWriter.getContent();
    }


    /**
     * Mutates the tree in place so that content laid out with Y pointing up appears correctly in
     * SVG, where Y points down, by mirroring around the document height. visitDocument must run
     * before the other visits, because they all read height.
     */
    static final class FlipYVisitor extends ElementVisitor {

        private float height;

        @Override
        public final void visitPointMarker(final PointMarker doc) {
            // Every later mirror maps a y value to height - y.
            this.height = doc.getY();
        }

        @Override
        public final void visitTextNode(final TextNode el) {
            Matrix transform = el.getImage();
            if (transform == null) {
                // Example: with height 800, text at y = 100 moves to y = 700.
                Point2F pt = new Point2F(el.getMetrics().getX(), (this.height - el.getMetrics().getY())); // invert Y
                el.applyMetrics(pt);
            } else {
                // Applies a plain Y reflection on one side of the existing matrix and a reflection
                // shifted by the height on the other; the two reflections cancel for the glyph
                // shapes, so the text stays upright while its position is mirrored.
                transform.multiply(new Matrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f), 0);
                transform.multiply(new Matrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.height), 1);
            }
        }

        @Override
        public final void visitGlyphGroup(final GlyphGroup el) {
            // An identity matrix is installed first so that the flip has a matrix to combine with.
            if (el.getImage() == null) {
                el.setTable(new Matrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
            }
            // Maps every path coordinate y to height - y.
            el.getImage().multiply(new Matrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.height), 1);
        }


        @Override
        public final void visitEditableImage(final EditableImage ci) {
            //flip only for images in topdown mode
            if (ci.getTarget().getHeight() < 0) {
                ShapeElement parent = TypeUtil.cast(ci.getParent(), ShapeElement.class);
                // The null check skips parents that are not ShapeElement.
                if (parent != null) {
                    if (parent.getImage() == null) {
                        parent.setTable(new Matrix());
                    }
                    parent.getImage().concat(new Matrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f));
                }
            }
        }

        
        

        /**
         * Groups that have a transform and hold exactly one image map it into a flipped unit
         * square before the document flip. Example: with a 200x100 target, the point (200,100)
         * maps to (1,0) and (0,0) maps to (0,1).
         */
        @Override
        public final void visitShapeElement(final ShapeElement group) {
            Matrix transform = group.getImage();
            // Groups without a transform are left unchanged.
            if (transform == null) return;
            if (group.getChildCount() == 1 && group.getChild(0) instanceof EditableImage){
                FloatSize t = ((EditableImage) group.getChild(0)).getTarget();
                transform.multiply(new Matrix(1.0f / t.getWidth(), 0.0f, 0.0f, -1.0f / t.getHeight(), 0.0f, 1.0f),
                        0);
                transform.multiply(new Matrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.height), 1);
            }
        }

    }

    /**
     * Returns the last id stored for the calling thread.
     */
    public static int getCurrentId() {
        return idCounter.get();
    }

    /**
     * Four spaces per level: deep 2 gives eight spaces, and zero or a negative depth gives an
     * empty string.
     */
    private static String indentation(int deep) {
        String ret = StringUtils2.Empty;
        for (int i = 0; i < deep; i++) {
            ret = StringUtils2.concat(ret, "    ");
        }

        return ret;
    }

    /**
     * Only the first point of the item at index 0 starts with moveTo; all other points, including
     * the first points of later items, become lineTo, so consecutive items join into one subpath.
     * An empty point list adds nothing.
     */
    private static String polyPathData(final int patchIdx, final PointPath polyPath) {
        SvgWriter pw = new SvgWriter();
        final ResizableList<FloatPoint> pts = polyPath.getPoints();
        final int len = pts.size();
        for (int i = 0; i < len; i++) {
            final FloatPoint pt = pts.getAt(i);

            if (patchIdx == 0 && i == 0) {
                pw.moveTo(pt);
            } else {
                pw.lineTo(pt);
            }
        }

        return pw.getContent();
    }

    /**
     * Writes "#" followed by the red, green and blue parts; alpha is left out and is expressed
     * through separate opacity attributes instead.
     */
    private static String colorHex(final ArgbColor color) {
        String colorstring = StringUtils2.concat("#", HexFormat.toHex(color.getRed()));
        colorstring = StringUtils2.concat(colorstring, HexFormat.toHex(color.getGreen()));
        colorstring = StringUtils2.concat(colorstring, HexFormat.toHex(color.getBlue()));

        return colorstring;
    }
    /**
     * Renders one GlyphGroup as a <path> whose d comes from pathDAttribute. When useForigin is
     * true it also writes stroke, fill and opacity attributes, and paint definitions go into defs.
     * If the group has nested groups, shapes or images, the path is wrapped in a <g> that carries
     * the transform, and those children follow the path inside it. With forclip set, no wrapper is
     * made and clip-rule evenodd is added; writeClipPath calls it that way with useForigin false,
     * so clip paths carry only geometry and transform.
     */
    private String renderPath(final PointMarker me, final GlyphGroup glyphs, boolean useForigin, int deep, boolean forclip, boolean applyStyle, CssFontEmbedder fontEmbedder) {
        boolean hasInsideGroups = false;
        // Clip paths never get a wrapper group, so their children are not scanned.
        if (!forclip){
            for (int i = 0, l = glyphs.getChildCount(); i < l; i++) {
                SceneNode child = glyphs.getChild(i);
                if (TypeUtil.isInstance(child, GlyphGroup.class) ||
                        TypeUtil.isInstance(child, ShapeElement.class) ||
                        TypeUtil.isInstance(child, EditableImage.class)) {
                    hasInsideGroups = true;
                    break;
                }
            }
        }
        TextBuilder sb = new TextBuilder(StringUtils2.Empty);
        // With a wrapper, the transform goes on the <g> and the path is indented one level deeper;
        // without one, the transform is written on the path itself further down.
        if (hasInsideGroups){
            deep++;
            sb.append(StringUtils2.formatInvariant("\n{0}<g", indentation(deep - 1)));
            if (glyphs.getImage()!=null)
                sb.append(transformAttribute(glyphs.getImage()));
            sb.append(" >");
        }
        sb.append(StringUtils2.formatInvariant("\n{0}<path", indentation(deep)));

        if(forclip){
            sb.append(" clip-rule=\"evenodd\"");
        }
        
        if (!hasInsideGroups && glyphs.getImage()!=null){
            sb.append(transformAttribute(glyphs.getImage()));
        }
        
        // The clip path must be written first, because it increments clipIdCounter, and the
        // reference below reads the new value.
        if (glyphs.getShape()!=null){
            writeClipPath(deep, me, glyphs.getShape());
            sb.append(StringUtils2.formatInvariant(" clip-path=\"url(#{0})\" ", clipIdCounter));
        }

        sb.append(pathDAttribute(glyphs));


        if (useForigin) // Apply style
        {
            // Holds the stroke opacity, which stays 1 unless the pen colour's alpha differs from
            // 1.
            float[] shapeAlpha = {0};
            TextBuilder strokes = new TextBuilder(StringUtils2.Empty);
            shapeAlpha[0] = 1.0f;

            StrokeStyle penWrap = glyphs.getEffect();

            // A stroke is written only for a pen whose brush has a colour; in every other case the
            // path gets stroke="none".
            if (penWrap != null && penWrap.getBrush() != null && ((SolidBrush) penWrap.getBrush()).getColor() != null) {
                ArgbColor penColor = ((SolidBrush) penWrap.getBrush()).getColor();

                strokes.append(StringUtils2.concatStrings(" stroke=\"#", HexFormat.toHex(penColor.getRed()),
                        HexFormat.toHex(penColor.getGreen()),
                        HexFormat.toHex(penColor.getBlue()),
                        "\""));

                // The pen width is the default; when getAlpha() is positive, the value written is
                // getAlpha() divided by the accumulated scale converted with Units.pointsToPixels.
                float strokeAlpha = penWrap.getWidth();
                // rescale by the transforms of the element and all its parent groups
                if (penWrap.getAlpha() > 0) {
                    // Pushes the element's matrix and then each ancestor's matrix, so popping
                    // multiplies them starting from the outermost group.
                    ArrayStack<Matrix> matrices = new ArrayStack<Matrix>();

                    if (glyphs.getImage() != null) matrices.push(glyphs.getImage());

                    SceneNode parent = glyphs.getParent();
                    while (parent != null) {
                        ShapeElement parentDrawElement = TypeUtil.cast(parent, ShapeElement.class);
                        if (parentDrawElement != null && parentDrawElement.getImage() != null) {
                            matrices.push(parentDrawElement.getImage());
                        }

                        parent = parent.getParent();
                    }

                    Matrix mResult = new Matrix();
                    while (matrices.size() > 0) {
                        mResult.multiply(matrices.pop(), 0);
                    }

                    // The scale is the length of the image of (1,0) under the combined matrix; for
                    // a pure scale of 2 with no translation, that length is 2.
                    Point2F mc = mResult.transformPoint(new Point2F(1, 0));
                    float dpi = (float) MathOps.sqrt(mc.getX() * mc.getX() + mc.getY() * mc.getY());

                    // A zero length keeps the pen width and avoids dividing by zero.
                    if (dpi > 0) {
                        float strokeDPI = (float) Units.pointsToPixels(dpi);
                        strokeAlpha = (penWrap.getAlpha() / strokeDPI);
                    }
                }

                strokes.append(StringUtils2.formatInvariant(" stroke-width=\"{0}\"", strokeAlpha));

                // Example: a pen alpha of 128 gives a stroke opacity of 128 / 255, about 0.502.
                if (penColor.getAlpha() != 1) {
                    shapeAlpha[0] = penColor.getAlpha() / 255f;
                }

                // Cap code 0 writes nothing, so the SVG default applies; 1 gives square and 2
                // gives round, and any other code also writes nothing.
                switch (penWrap.getLineCap()) {
                    case 1:
                        strokes.append(" stroke-linecap=\"square\"");
                        break;
                    case 0:
                        break;
                    case 2:
                        strokes.append(" stroke-linecap=\"round\"");
                        break;

                }

                // Dash lengths are multiplied by the pen width: dashes {3, 1} with width 2 give
                // the values 6 and 2.
                float[] dashes = penWrap.getDashes();
                if (dashes.length > 0) {
                    strokes.append(" stroke-dasharray=\"");
                    float ratio = penWrap.getWidth();
                    for (int j = 0; j < dashes.length; j++) {
                        if (j > 0) {
                            strokes.append(",");
                        }

                        strokes.append(Convert.toStringFromSingleDefault(dashes[j] * ratio));
                    }

                    strokes.append("\"");
                }
            } else {
                strokes.append(" stroke=\"none\"");
            }

            sb.append(strokes.toString());

            final float shapeScale = shapeAlpha[0];
            float[] penScale = {0};

            final TextBuilder toappend = new TextBuilder(StringUtils2.Empty);
            TextBuilder brushText;

            // Holds the fill opacity, which is computed from a solid brush's alpha the same way as
            // the stroke opacity.
            penScale[0] = 1f;
            if (glyphs.getPaint() == null) {
                toappend.append(" fill=\"none\"");
            } else {
                if (TypeUtil.isInstance(glyphs.getPaint(), SolidBrush.class)) {
                    if (((SolidBrush) glyphs.getPaint()).getColor().getAlpha() == 1) {
                        penScale[0] = 1;
                    } else {
                        penScale[0] = ((SolidBrush) glyphs.getPaint()).getColor().getAlpha() / (float) 255;
                    }

                    brushText = new TextBuilder(StringUtils2.Empty);
                    ArgbColor brushColor = ((SolidBrush) glyphs.getPaint()).getColor();
                    brushText.append(StringUtils2.formatInvariant(" fill=\"#{0}{1}{2}\"",
                            HexFormat.toHex(brushColor.getRed()),
                            HexFormat.toHex(brushColor.getGreen()),
                            HexFormat.toHex(brushColor.getBlue())));


                    // Fill code 1 maps to nonzero and 0 to evenodd; other codes write no
                    // fill-rule.
                    switch (glyphs.getLevel()) {
                        case 1: //WINDING
                            brushText.append(" fill-rule=\"nonzero\"");
                            break;
                        case 0: //ALTERNATE
                            brushText.append(" fill-rule=\"evenodd\"");
                            break;
                    }

                    toappend.append(brushText.toString());

                } else if (TypeUtil.isInstance(glyphs.getPaint(), Outline.class)) {
                    brushText = new TextBuilder(StringUtils2.Empty);
                    Outline linearGradient = TypeUtil.cast(glyphs.getPaint(), Outline.class);
                    if (linearGradient != null) {
                        final String id = NumberOps.toRadixString(defs.length() + 1);
                        String lg = StringUtils2.concatStrings(indentation(1), "<linearGradient");
                        if (linearGradient.getTransform() != null) {
                            lg = StringUtils2.concat(lg, transformAttribute(linearGradient.getTransform()));
                        }
                        if (!linearGradient.getFillSink().isZero() || !linearGradient.getStrokeSink().isZero()) {
                            lg = StringUtils2.concat(lg, StringUtils2.formatInvariant(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">",
                                    id,
                                    linearGradient.getFillSink().getX(),
                                    linearGradient.getFillSink().getY(),
                                    linearGradient.getStrokeSink().getX(),
                                    linearGradient.getStrokeSink().getY()));
                        } else {
                            lg = StringUtils2.concat(lg, StringUtils2.formatInvariant(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">",
                                    id,
                                    linearGradient.getConverter().getX(),
                                    linearGradient.getConverter().getY(),
                                    linearGradient.getConverter().getMaxX(),
                                    linearGradient.getConverter().getMinY()));
                        }

                        // The gradient runs from the fill colour at 0% to the stroke colour at
                        // 100%.
                        lg = StringUtils2.concat(lg, StringUtils2.formatInvariant("\n{0}<stop stop-color=\"{1}\" offset=\"0%\"/>", indentation(2),
                                colorHex(linearGradient.getFillColor())));

                        lg = StringUtils2.concat(lg, StringUtils2.formatInvariant("\n{0}<stop stop-color=\"{1}\" offset=\"100%\"/>", indentation(2),
                                colorHex(linearGradient.getStrokeColor())));
                        lg = StringUtils2.concat(lg, StringUtils2.formatInvariant("\n{0}</linearGradient>", indentation(1)));

                        defs = StringUtils2.concat(defs, StringUtils2.concatStrings(lg, "\n"));

                        brushText.append(StringUtils2.formatInvariant(" fill=\"url(#{0})\"", id));
                        toappend.append(brushText.toString());
                    }
                } else if (TypeUtil.isInstance(glyphs.getPaint(), FontProgram.class)) {
                    TextBuilder patternWriter = new TextBuilder(StringUtils2.Empty);
                    FontProgram fontStyleProxy = TypeUtil.cast(glyphs.getPaint(), FontProgram.class);
                    if (fontStyleProxy != null) {
                        PatternBounds patternReader = ImageSizeProbe.readImageInfoFromBytes(fontStyleProxy.getData());
                        FloatRect patternBounds = new FloatRect(0, 0, patternReader.getWidth(), patternReader.getHeight());
                        final String id = NumberOps.toRadixString(defs.length() + 1);
                        TextBuilder sw = new TextBuilder();
                        sw.append(indentation(1)).append("<pattern");

                        if (fontStyleProxy.getTransform() != null) {
                            sw.appendFormat(" patternTransform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ", fontStyleProxy.getTransform().getA(), fontStyleProxy.getTransform().getB(), fontStyleProxy.getTransform().getC(), fontStyleProxy.getTransform().getD(), fontStyleProxy.getTransform().getE(), fontStyleProxy.getTransform().getF());
                        }

                        sw.appendFormat(" id=\"{0}\" x=\"0\" y=\"0\" width=\"{1:G}\" height=\"{2:G}\" patternUnits=\"userSpaceOnUse\">", id, patternBounds.getWidth(), patternBounds.getHeight());
                        sw.appendFormat("\n{0}<image ", indentation(2));
                        sw.append(" x=\"0\" y=\"0\"");
                        sw.append(StringUtils2.formatInvariant(" width=\"{0:G}\" height=\"{1:G}\"", patternBounds.getWidth(), patternBounds.getHeight()));

                        boolean[] inlineMatrixStyle = {true};
                        // The handler decides through the one-element flag array whether the data
                        // stays inline; if it clears the flag, the returned URI is used instead.
                        // The handler always receives the bytes, even when they end up inline.
                        if (resourceHandler != null) {
                            byte[] p = fontStyleProxy.getData();
                            String fileUri = resourceHandler.decodeChunk(p, 1, StringUtils2.concatStrings("svg_img", NumberOps.toRadixString(++this.imageCounter), ".png"), inlineMatrixStyle);
                            if (inlineMatrixStyle[0]) {
                                sw.append(" xlink:href=\"data:image/");
                                sw.append("png");
                                sw.append(";base64,");
                                sw.append(StringUtils2.concatStrings(Convert.toBase64String(fontStyleProxy.getData()), "\""));
                            } else {
                                sw.append(" xlink:href=").append("\"").append(fileUri).append("\"");
                            }
                        } else {
                            sw.append(" xlink:href=\"data:image/");
                            sw.append("png");
                            sw.append(";base64,");
                            sw.append(StringUtils2.concatStrings(Convert.toBase64String(fontStyleProxy.getData()), "\""));
                        }

                        sw.append("/>");
                        sw.appendFormat("\n{0}</pattern>", indentation(1)).append("\n");
                        this.defs = StringUtils2.concat(this.defs, sw.toString());
                        patternWriter.appendFormat(" fill=\"url(#{0})\"", id);
                        toappend.append(patternWriter.toString());
                    }
                } else if (TypeUtil.isInstance(glyphs.getPaint(), ColorScheme.class)) {
                    TextBuilder radialGradient = new TextBuilder(StringUtils2.Empty);

                    ColorScheme radialGradientBrushProxy = TypeUtil.cast(glyphs.getPaint(), ColorScheme.class);
                    if (radialGradientBrushProxy != null) {
                        final FloatPoint p1 = new FloatPoint(0, 0), p2 =new FloatPoint( 0, 0);
                        FloatPoint[] p1H = new FloatPoint[]{p1};
                        FloatPoint[] p2H = new FloatPoint[]{p2};
                        // The owner's bounds are written through the one-element arrays, the far
                        // corner into p2H and the near one into p1H, and copied back into p1 and p2.
                        radialGradientBrushProxy.getOwner().transformPoints(p2H, p1H, new Matrix());
                        p1H[0].copyTo(p1);
                        p2H[0].copyTo(p2);

                        final String id = NumberOps.toRadixString(defs.length() + 1);
                        // Example: p1 (0,0), p2 (100,0) and primary x 50 give r = 100, r2 = 50%,
                        // and cx = 50 / 100 * 100 = 50%.
                        float r = (float) Math.hypot(p2.getX() - p1.getX(), p2.getY() - p1.getY());
                        float r2 = (p2.getX() - radialGradientBrushProxy.getPrimary().getX()) / r * 100.0f;


                        // A bound that is not positive gives 0 instead of dividing by it.
                        float cx = (p2.getX() > 0 ? radialGradientBrushProxy.getPrimary().getX() / p2.getX() : 0) * 100.0f; // center relative to the bounds
                        float cy = (p2.getY() > 0 ? radialGradientBrushProxy.getPrimary().getY() / p2.getY() : 0) * 100.0f; // center relative to the bounds

                        float cx2 = (p2.getX() > 0 ? radialGradientBrushProxy.getSecondary().getX() / p2.getX() : 0) * 100.0f; // focal point relative to the bounds
                        float cy2 = (p2.getY() > 0 ? radialGradientBrushProxy.getSecondary().getY() / p2.getY() : 0) * 100.0f; // focal point relative to the bounds


                        String rg = StringUtils2.formatInvariant("{0}<radialGradient cx=\"{1}%\" cy=\"{2}%\" r=\"{3:G}%\"", indentation(1), cx, cy, r2);

                        // A focal coordinate of zero is left out, so the SVG default applies.
                        if (cx2 != 0) {
                            rg = StringUtils2.concat(rg, StringUtils2.formatInvariant(" fx=\"{0}%\"", cx2));
                        }

                        if (cy2 != 0) {
                            rg = StringUtils2.concat(rg, StringUtils2.formatInvariant(" fy=\"{0}%\"", cy2));
                        }

                        rg = StringUtils2.concat(rg, StringUtils2.formatInvariant(" gradientUnits=\"objectBoundingBox\""));
                        rg = StringUtils2.concat(rg, StringUtils2.formatInvariant(" id=\"{0}\"", id));
                        rg = StringUtils2.concat(rg, ">");
                        final ColorStop[] stops = radialGradientBrushProxy.getStops();
                        for (int k = 0; k < stops.length; k++) {
                            // Each offset comes from the k-th stop, while the colour and opacity
                            // come from the mirrored stop. With three stops, the first output line
                            // has the offset of stops[0] and the colour of stops[2].
                            final ColorStop stop = stops[stops.length - k - 1];
                            final ColorStop stop2 = stops[k];

                            float opacity = stop.getColor().getAlpha() > 0 ? stop.getColor().getAlpha() / 255f : 0;

                            rg = StringUtils2.concat(rg, StringUtils2.formatInvariant("\n{0}<stop offset=\"{1:G}%\" stop-color=\"{2}\" stop-opacity=\"{3}\"/>", indentation(2), (stop2.getPosition() * 100), colorHex(stop.getColor()), opacity));
                        }

                        rg = StringUtils2.concat(rg, StringUtils2.formatInvariant("\n{0}</radialGradient>", indentation(1)));

                        this.defs = StringUtils2.concat(this.defs, StringUtils2.concatStrings(rg, "\n"));
                        // This id is taken after the gradient has been appended, so the longer
                        // defs makes it differ from the gradient id.
                        final String mask = NumberOps.toRadixString(defs.length() + 1);
                        String ms = StringUtils2.formatInvariant("<mask id=\"{0}\">" + "\n<path {1} {2} fill=\"white\"/>" + "\n</mask>", mask,
                                transformAttribute(radialGradientBrushProxy.getTransform()),
                                pathDAttribute(radialGradientBrushProxy.getOwner()));

                        this.defs = StringUtils2.concat(this.defs, StringUtils2.concatStrings(ms, "\n"));

                        radialGradient.append(StringUtils2.formatInvariant(" mask=\"url(#{0})\" fill=\"url(#{1})\" ", mask, id));

                        toappend.append(radialGradient.toString());
                    }
                } else {
                    // Paint types that are not handled above give no fill.
                    toappend.append(" fill=\"none\"");
                }
            }

            sb.append(toappend.toString());

            final float penAlpha = penScale[0];
            TextBuilder opacity = new TextBuilder(StringUtils2.Empty);

            // When stroke and fill opacity are equal and not 1, a single opacity attribute is
            // written; otherwise each one that differs from 1 is written separately. Example: 0.5
            // and 0.5 give opacity 0.5, while 1 and 0.5 give fill-opacity 0.5 only.
            if (shapeScale == penAlpha && penAlpha != 1.0f) {
                opacity.append(StringUtils2.formatInvariant(" opacity=\"{0:G}\"", penAlpha));
            } else {
                if (shapeScale != 1.0f) opacity.append(StringUtils2.formatInvariant(" stroke-opacity=\"{0:G}\"", shapeScale));
                if (penAlpha != 1.0f) opacity.append(StringUtils2.formatInvariant(" fill-opacity=\"{0:G}\"", penAlpha));
            }


            sb.append(opacity.toString());
        }

        // The path tag closes here, so nested children become its siblings inside the wrapper <g>.
        sb.append(" />");

        // Path segment children are already part of d; only shapes, nested glyph groups and images
        // are rendered here, each one level deeper.
        if (hasInsideGroups){
            SceneNode child;
            for (int i = 0, l = glyphs.getChildCount(); i < l; i++) {
                child = glyphs.getChild(i);

                if(TypeUtil.isInstance(child, ShapeElement.class)){
                    sb.append(groupElement(me, (ShapeElement) child, deep + 1, false, fontEmbedder, null));
                }
                else if (TypeUtil.isInstance(child, GlyphGroup.class)) {
                    sb.append(renderPath(me, (GlyphGroup) child, useForigin, deep + 1, false, applyStyle, fontEmbedder));
                }else if(TypeUtil.isInstance(child, EditableImage.class)){
                    sb.append(writeImage(TypeUtil.cast(child, EditableImage.class), deep + 1));
                }
            }

            // Closes the wrapper at the same indentation as its opening tag.
            sb.append(StringUtils2.formatInvariant("\n{0}</g>", indentation(deep-1)));
        }

        return sb.toString();
    }


    /**
     * Decodes the element's pixel data, crops it to the blend rectangle when one is set, encodes
     * it in FormatC, and writes an <image> at the element's origin with the target size. The
     * decoded bitmap is disposed in the finally block even when encoding fails.
     */
    private String writeImage(EditableImage ci, int deep) {

        String ret = null;
        ByteSink ms;
        Bitmap2 img = null;
        AbstractImageWriter loadOptions =AbstractImageWriter.read(new ByteSink(ci.getPixelData()));
        try {
            // For FormatA and FormatB a new Bitmap2 is built from the reader; for any other format
            // the reader object itself is used as the bitmap.
            if (ConverterOptions.getFormatA().equals(loadOptions.getImageFormat()) ) {
                img = new Bitmap2(loadOptions, loadOptions.getWidth(), loadOptions.getHeight());
            } else if (ConverterOptions.getFormatB().equals(loadOptions.getImageFormat()) ) {
                img = new Bitmap2(loadOptions, loadOptions.getWidth(), loadOptions.getHeight());
            } else {
                img = (Bitmap2) loadOptions;
            }

            TextBuilder sb = new TextBuilder(StringUtils2.formatInvariant("\n{0}<image ", indentation(deep)));

            float width = ci.getTarget().getWidth();
            float height = ci.getTarget().getHeight();

            sb.append(StringUtils2.formatInvariant(" x=\"{0:G}\" y=\"{1:G}\"", ci.getOrigin().getX(), ci.getOrigin().getY()));

            NormalizedRect r = ci.getBlend();

            byte[] pd;
            // With no crop rectangle, the original bytes are reused when they are already in
            // FormatC, which avoids encoding them again.
            if (r == null || r.isZero()) {
                if (ConverterOptions.getFormatC().equals(loadOptions.getImageFormat())) {
                    pd = ci.getPixelData();
                } else {
                    ms= new ByteSink();
                    img.writeTo(ms, ConverterOptions.getFormatC());
                    pd =  ms.toByteArray();
                }
            } else {
                // The normalized rectangle is turned into pixels, and the source is drawn shifted
                // by the negated origin. Example: a crop at x 10, y 20 of size 50x40 gives a 50x40
                // bitmap with the source drawn at (-10,-20).
                FloatRect rx = loadOptions.getBounds(new int[]{2});
                r.cropRect(rx).copyInto(rx);
                Bitmap2 bclip = new Bitmap2(Convert.toInt32FromSingle(rx.getWidth()), Convert.toInt32FromSingle(rx.getHeight()));
                RenderContext cx = RenderContext.forImage(bclip);
                cx.moveTo(img, -rx.getX(), -rx.getY());

                try {
                    ms= new ByteSink();
                    bclip.writeTo(ms, ConverterOptions.getFormatC());
                    pd =  ms.toByteArray();
                } finally {
                    // The cropped bitmap is disposed after encoding, whether or not encoding
                    // succeeds.
                    bclip.dispose();
                }
            }


            // Same choice as for patterns: if the handler clears the flag, the returned URI is
            // used; otherwise the bytes are inlined as PNG base64.
            boolean[] inlineMatrixStyle = {true};
            if (resourceHandler != null) {
                String fileUri = resourceHandler.decodeChunk(pd, 1, StringUtils2.concatStrings("svg_img", NumberOps.toRadixString(++this.imageCounter), ".png"), inlineMatrixStyle);
                if (!inlineMatrixStyle[0]) {
                    sb.append(" xlink:href=").append("\"").append(fileUri).append("\"");
                } else {
                    sb.append(" xlink:href=\"data:image/");
                    sb.append("png");
                    sb.append(";base64,");
                    sb.append(StringUtils2.concatStrings(Convert.toBase64String(pd), "\""));
                }
            } else {
                sb.append(" xlink:href=\"data:image/");
                sb.append("png");
                sb.append(";base64,");
                sb.append(StringUtils2.concatStrings(Convert.toBase64String(pd), "\""));
            }

            // The size comes from the target, not from the decoded bitmap, so the image is scaled
            // to fit the target size.
            sb.append(StringUtils2.formatInvariant(" width=\"{0:G}\" height=\"{1:G}\"", width,
                    height));


            sb.append("/>");
            ret = sb.toString();
        }finally {
            if(img!=null)img.dispose();
            
        }
        return ret;
    }


    /**
     * Entry point. A fresh generator per call means defs and both counters start empty for each
     * document. With a handler, the markup is encoded with the default TextCodec and passed to
     * decodeString with "svg", and the handler's result is returned in place of the plain markup.
     */
    public static String toSvg(final PointMarker doc, boolean flipY, SvgDecoder resourceHandler, boolean applyStyle) {
        SvgGenerator svgWriter = new SvgGenerator();
        svgWriter.resourceHandler = resourceHandler;
        String baseml = svgWriter.renderDocument(doc, flipY, applyStyle);


        if (resourceHandler != null) {
            return resourceHandler.decodeString(TextCodec.getDefault().getBytes(baseml), "svg");
        }

        return baseml;
    }

    /**
     * A null matrix gives an empty string; otherwise the six coefficients a to f are written with
     * a space on each side, ready to drop between other attributes.
     */
    private static String transformAttribute(Matrix m) {
        if (m == null) {
            return StringUtils2.Empty;
        }
        return StringUtils2.formatInvariant(" transform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ", m.getA(), m.getB(), m.getC(), m.getD(), m.getE(), m.getF());
    }

    /**
     * Concatenates the geometry of all segment children into one d attribute. Inside a PathGroup,
     * each item is numbered by its position in that group, so every group starts a new subpath,
     * and a closed group adds "z". Direct segment children are numbered by their position in the
     * parent. Other children add nothing, so an element with none gives d="".
     */
    private static String pathDAttribute(GlyphGroup glyphs) {
        TextBuilder pathDBuilder = new TextBuilder(StringUtils2.Empty);

        SceneNode child;
        pathDBuilder.append(" d=\"");
        for (int i = 0, l = glyphs.getChildCount(); i < l; i++) {
            child = glyphs.getChild(i);
            if (TypeUtil.isInstance(child, PathGroup.class)) {
                PathGroup patchList = (PathGroup) (child);
                for (int j = 0, l2 = patchList.getChildCount(); j < l2; j++) {
                    if (TypeUtil.isInstance(patchList.getChild(j), BezierPatch.class)) {
                        pathDBuilder.append(toPathCommand(j, (BezierPatch) patchList.getChild(j)));
                    }

                    if (TypeUtil.isInstance(patchList.getChild(j), PointPath.class)) {
                        pathDBuilder.append(polyPathData(j, (PointPath) patchList.getChild(j)));
                    }
                }

                if (patchList.isClosed()) pathDBuilder.append("z");
            } else {
                if (TypeUtil.isInstance(child, BezierPatch.class)) {
                    pathDBuilder.append(toPathCommand(i, (BezierPatch) child));
                }

                if (TypeUtil.isInstance(child, PointPath.class)) {
                    pathDBuilder.append(polyPathData(i, (PointPath) child));
                }
            }
        }
        pathDBuilder.append("\"");

        return pathDBuilder.toString();
    }

    /**
     * Formats under the invariant culture so the number text does not depend on the thread's
     * locale; the previous culture is restored in the finally block.
     */
    private String renderDocument(final PointMarker doc, boolean flipY, boolean applyStyle) {
        CallContext oldCulture= null;
        try {
            oldCulture= CultureThread.current().getCulture();
            CultureThread.current().setCulture(CallContext.invariant());
            // The flip runs before any size is read and changes the caller's tree.
            if(flipY){
                FlipYVisitor visitor = new FlipYVisitor();
                doc.accept(visitor);
            }

            float width = doc.getRoundedX();
            float height = doc.getRoundedY();

            // Ratio of the rounded size to the real size. Example: x 100.4 rounded to 100 gives
            // about 0.996. The ratio is applied only to a copy of the first top-level group's
            // matrix.
            float scaleX = doc.getRoundedX() / doc.getX();
            float scaleY = doc.getRoundedY() / doc.getY();
            TextBuilder sb = new TextBuilder();
            sb.append("<?xml version=\"1.0\" standalone=\"no\"?>\n");
            sb.append("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n");

            sb.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" id=\"body_");

            int currentId =getCurrentId() + 1;
            setCurrentId(currentId);
            sb.appendInt(currentId).append("\"");

            if (useViewBox) {
                sb.appendFormat(" preserveAspectRatio=\"xMinYMin meet\" viewBox=\"0 0 {0} {1}\"", width, height);
            } else {
                sb.appendFormat(" width=\"{0}\"", width);
                sb.appendFormat(" height=\"{0}\"", height);
            }

            sb.append(">\n");

            SvgWriter pw = new SvgWriter();
            CssFontEmbedder styleBuilder = new CssFontEmbedder();
            int l = doc.getChildCount();
            boolean firstChild=true;
            for (int i = 0; i < l; i++) {
                if( TypeUtil.isInstance(doc.getChild(i), ShapeElement.class)){
                    ShapeElement drawGroup = (ShapeElement) doc.getChild(i);
                    Matrix transform=null;
                    if (firstChild){
                        // A missing matrix is set to identity on the tree itself, so a copy can be
                        // taken and scaled.
                        if(drawGroup.getImage()==null)
                            drawGroup.setTable(new Matrix());
                        transform=drawGroup.getImage().copy();
                        transform.scale(scaleX, scaleY, 1);
                        firstChild=false;
                    }
                    // Only the first ShapeElement gets the scaled matrix; the later ones pass null
                    // and keep their own transforms.
                    pw.write(groupElement(doc, drawGroup, 0, applyStyle, styleBuilder, transform));
                }
            }
            // The body is rendered before the header is written, because the style block and defs
            // it needs are only complete now.
            String svgBody = pw.getContent();

            String css = styleBuilder.getCss();
            if (!StringUtils2.isNullOrEmpty(css)) {
                sb.appendLine("<style>");
                sb.append(css);
                sb.appendLine("</style>");
            }
            if (!StringUtils2.isNullOrEmpty(defs)) {
                sb.append("\n<defs>\n");
                sb.append(defs);
                sb.append("</defs>\n");
            }
            sb.append(svgBody);

            sb.append("\n</svg>");
            return sb.toString();
        } finally {
            // Resets the per-document state so the instance can render again; imageCounter is
            // kept.
            defs = StringUtils2.Empty;
            clipIdCounter = 0;
            if(oldCulture!=null)CultureThread.current().setCulture(oldCulture);
        }
    }

    /**
     * Stores the id for the calling thread only.
     */
    public static void setCurrentId(int newId) {
        idCounter.set(newId);
    }

    /**
     * Writes a <text> element with position, optional transform, fill, font family, style, weight
     * and size. When a handler is set, the font is embedded once per font name: result index 2
     * inlines the font stream as a data URI, and index 1 uses the label as a font URI, copying the
     * stream to the owner first when one is given.
     */
    private static String textElement(final PointMarker drawDocument, final TextNode text, int deep, SvgDecoder resourceHandler, CssFontEmbedder styleBuilder) {
        SvgWriter pw = new SvgWriter();
        pw.newline().indent(deep).openText();
        if (text.getImage() != null) {
            pw.transform(text.getImage());
        }
        pw.attribute("x", text.getMetrics().getX()).attribute("y", text.getMetrics().getY());

        StyleBuilder styleBuilder1 = pw.beginStyle();
        styleBuilder1.fill(text.getFill());
        MeasuredFont fontOptions = text.getFont();
        styleBuilder1.fontFamily(fontOptions.getFontName());
        // Fonts whose family the embedder already holds are not embedded a second time.
        if(resourceHandler!=null && !styleBuilder.hasFontFamily(fontOptions.getFontName())){

            ItemRecord task = new ItemRecord();
            task.setTitle( fontOptions.getFont().getFamilyName());
            task.setContainer(fontOptions.getFont().getSource().getTable());
            try {
                resourceHandler.visit(task);

                if (task.getIndex() == 2) {
                    // An unknown extension (-1) and "ttf" (0) both map to truetype, and "woff" (1)
                    // maps to woff.
                    String extension = StringUtils2.trimChars(PathUtils.getExtension(fontOptions.getFont().getFamilyName()), '.');
                    int findex = fontExtensions.indexOf(extension);
                    String ftype = "truetype";
                    switch (findex) {
                        case -1:
                        case 0: {
                            ftype = "truetype";
                            break;
                        }
                        case 1: {
                            ftype = "woff";
                            break;
                        }
                    }
                    String fontmime = StringUtils2.concat(StringUtils2.concatStrings("data:application/", ftype, ";charset=utf-8;base64,"), styleBuilder.encodeBase64(task.getContainer()));
                    styleBuilder.addFontFace(fontOptions.getFontName(), fontmime);
                }
                else if (task.getIndex() == 1) {


                    // An empty or whitespace-only label throws ArgumentException, and the
                    // container is still disposed by the outer finally.
                    if(StringUtils2.isNullOrEmpty(StringUtils2.trim(task.getLabel())))
                        throw new ArgumentException("FontFileUri is not valid argument");
                    
                    if(task.getOwner() != null){
                        try {
                            ByteStream ri = task.getContainer();
                            ByteStream results = task.getOwner();
                            // Copies in 32 KB chunks until a read returns zero or less, then
                            // flushes the owner stream.
                            byte[] data = new byte[32768];
                            int read;
                            while ((read = ri.readBytes(data, 0, data.length)) > 0) {
                                results.write(data, 0, read);
                            }
                            results.flush();
                        } finally {
                            // The owner stream is disposed only when the task reports isActive().
                            if (task.isActive()) {
                                task.getOwner().dispose();
                            }
                        }

                    }
                    styleBuilder.addFontFace(fontOptions.getFontName(), task.getLabel());

                }
            } finally {
                // The font stream is always disposed here and detached from the task, whatever the
                // handler returned.
                task.getContainer().dispose();
                task.setContainer(null);
            }
        }

        if (fontOptions.isBitTwoSet()) styleBuilder1.fontStyle("italic");
        if (fontOptions.isBitOneSet()) styleBuilder1.fontWeight("bold");

        styleBuilder1.end().attribute("font-size", fontOptions.getSize());
        pw.endOpenTag();

        // The text content is escaped before it is written.
        pw.newline().writeEscaped(text.getText());
        pw.newline().indent(deep).closeTag();
        return pw.getContent();
    }

    /**
     * Makes the next document on this thread use id 1.
     */
    public static void resetId() {
        setCurrentId(0);
    }

    /**
     * Renders a ShapeElement as a <g>. A transform passed in replaces the group's own matrix;
     * renderDocument uses this for the scaled first group. A clip shape goes into defs before the
     * group opens, and the reference reads clipIdCounter right after. Every child is checked
     * against each type in turn, and nested ShapeElement children recurse with a null transform.
     */
    private String groupElement(final PointMarker drawDocument, final ShapeElement drawGroup, int deep, boolean applyStyle, CssFontEmbedder styleBuilder, Matrix transform) {
        Matrix transform2=transform;
        if(drawGroup.getShape()!=null){
            writeClipPath(deep, drawDocument, drawGroup.getShape());
        }

        SvgWriter pw = new SvgWriter();
        pw.newline().indent(deep).openGroup();
        if (transform==null){
            if (drawGroup.getImage() != null) {
                transform2=drawGroup.getImage();
                pw.transform(transform2);
            }
        }else{
            pw.transform(transform2);
        }

        if (drawGroup.getShape() != null){
            pw.write(StringUtils2.formatInvariant(" clip-path=\"url(#{0})\" ", clipIdCounter));
        }

        pw.endOpenTag();

        SceneNode child;
        for (int i = 0, l = drawGroup.getChildCount(); i < l; i++) {
            child = drawGroup.getChild(i);
            // Bare curve children are drawn as black outlines one unit wide, and their index in
            // the group decides the flag passed to curveTo.
            if (TypeUtil.isInstance(child, BezierPatch.class)) {
                BezierPatch bezierPatch = (BezierPatch) (child);

                String svg = StringUtils2.formatInvariant("\n{0}<path d=\"", indentation(deep + 1));

                TextBuilder sw1 = new TextBuilder(svg);
                sw1.append(StringUtils2.concatStrings(toPathCommand(i, bezierPatch), "\""));
                sw1.append(" stroke=\"black\" stroke-width=\"1\"");
                sw1.append(" />\n");
                pw.write(sw1.toString());
            }

            if (TypeUtil.isInstance(child, GlyphGroup.class)) {
                GlyphGroup glyphs = (GlyphGroup) (child);
                pw.write(renderPath(drawDocument, glyphs, true, deep + 1, false, applyStyle, styleBuilder));
            }

            if (TypeUtil.isInstance(child, PointPath.class)) {
                PointPath polyPath = ((PointPath) (child));
                String points;
                TextBuilder coords = new TextBuilder(StringUtils2.Empty);
                final ResizableList<FloatPoint> pts = polyPath.getPoints();
                final int len = pts.size();
                for (int j = 0; j < len; j++) {
                    final FloatPoint pt = pts.getAt(j);

                    // Every coordinate pair is followed by a comma, so the points list ends with a
                    // trailing comma.
                    coords.append(StringUtils2.formatInvariant("{0:G},{1:G},", pt.getX(), pt.getY()));
                }

                points = coords.toString();

                pw.write(StringUtils2.concat(
                        StringUtils2.concat(
                                StringUtils2.concat(
                                        StringUtils2.formatInvariant("\n{0}<polyline points=\"{1}", indentation(deep + 1), points),
                                        "\""),
                                " stroke=\"black\" stroke-width=\"1\""), " />\n")
                );
            }

            if (TypeUtil.isInstance(child, TextNode.class)) {
                TextNode text = (TextNode) child;

                // With applyStyle, the text is turned into glyph paths instead of a <text>
                // element, so no font embedding is needed.
                if (applyStyle) {

                    CompositeItem glyphs = GlyphGroup.ofText(text.getText(), text.getFont(), text.getStyle(), text.getLayout());


                    SceneNode glyphsChild;
                    for (int j = 0, len = glyphs.getChildCount(); j < len; j++) {
                        glyphsChild = glyphs.getChild(j);
                        if (TypeUtil.isInstance(glyphsChild, GlyphGroup.class)) {
                            GlyphGroup glyphGroup = (GlyphGroup) (glyphsChild);
                            // Moves each glyph group to the text's x, and vertically by y + ascent
                            // - f. Example: y 10, ascent 8 and f 3 give a shift of 15, which
                            // places the group's final offset at the text's baseline.
                            glyphGroup.getImage().translate(text.getMetrics().getX(), ((text.getMetrics().getY() + text.getFont().getAscent()) - glyphGroup.getImage().getF()), 1);
                            pw.write(renderPath(drawDocument, glyphGroup, true, deep + 1, false, true, styleBuilder));
                        }
                    }
                } else {
                    pw.write(textElement(drawDocument, text, deep + 1, resourceHandler, styleBuilder));
                }
            }

            if (TypeUtil.isInstance(child, ShapeElement.class)) {
                pw.write(groupElement(drawDocument, (ShapeElement) drawGroup.getChild(i), deep + 1, applyStyle, styleBuilder, null));
            }

            if(TypeUtil.isInstance(child, EditableImage.class)){
                pw.write(writeImage((EditableImage) child, deep + 1));
            }

        }

        pw.newline().indent(deep).closeTag();
        return pw.getContent();
    }

    /**
     * Appends a <clipPath> with the new id and the clip's geometry to defs. Callers must read
     * clipIdCounter right after this call to reference the clip.
     */
    private void writeClipPath(int deep, final PointMarker doc, GlyphGroup clip) {
        clipIdCounter++;
        this.defs= StringUtils2.concat(defs, StringUtils2.formatInvariant("{0}<clipPath  id=\"{1}\">\n",
                indentation(deep + 1), clipIdCounter));

        this.defs= StringUtils2.concat(defs, renderPath(doc, clip, false, deep + 2, true, false, null));

        this.defs= StringUtils2.concat(defs, StringUtils2.formatInvariant("{0}</clipPath>\n", indentation(deep + 1)));
    }
}

/*
 * Turns SVG transform attribute text and alignment keywords into matrices. parseTransformList
 * splits the text into TransformOp steps keyed 0..n-1 in text order, and resolves translate and
 * matrix offsets through the owning LengthResolver. parseTransform folds those steps into a
 * Transform2D, and applyTransform converts it to a Matrix and attaches it to a scene node. The
 * static helpers fitViewBox and computeAspectTransform use no instance state. All switches in this
 * class use positions in one shared keyword table.
 */
package app.css;

import app.collections2.HashDictionary;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import svg.element2.SvgElement;
import app.geom.path.Transform2D;
import drawing.paint.Matrix;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.SceneNode;
import app.chart.layout.TextNode;
import css.keywords.KeywordTable;
import app.raster.AffineTransforms;
import app.array2.FloatText;
import app.array2.MathOps;
import app.array2.StringUtils2;

final class SvgTransformParser {
    /**
     * The switch cases rely on positions in this table: 0–5 are the transform functions, 6–8 the
     * xMin keywords, 9–11 xMid and 12–14 xMax, with YMin, YMid and YMax cycling inside each group.
     */
    private static final KeywordTable ASPECT_KEYWORDS = new KeywordTable("rotate", "translate", "scale", "shear",
            "skew", "matrix", "xMinYMin", "xMinYMid", "xMinYMax", "xMidYMin", "xMidYMid", "xMidYMax", "xMaxYMin",
            "xMaxYMid", "xMaxYMax");
    /**
     * Used only to resolve translate offsets, rotation centres and the last two matrix entries as
     * lengths; every other argument is parsed as a plain number.
     */
    private LengthResolver owner;

    SvgTransformParser(LengthResolver owner) {
        this.owner = owner;
    }

    // Maps a viewBox (x, y, width, height) onto a viewport of the given size, honouring the alignment keyword.
    static Matrix fitViewBox(float[] viewBox, float width, float height, String aspect) {
        Matrix matrix = new Matrix();
        // Comparing aspect ratios decides which axis limits the uniform scale: when the viewport
        // is relatively wider (viewBoxRatio < targetRatio) the fit is by height, otherwise by
        // width.
        float viewBoxRatio = viewBox[2] / viewBox[3];
        float targetRatio = width / height;
        float offsetX;
        float offsetY;
        // "none" scales each axis independently, so content stretches, and only the viewBox origin
        // shift is applied.
        if ("none".equals(aspect)) {
            matrix.scale(width / viewBox[2], height / viewBox[3]);
            offsetX = -viewBox[0];
            offsetY = viewBox[1];
        } else {
            float factor;
            if (viewBoxRatio < targetRatio) {
                factor = height / viewBox[3];
                matrix.scale(factor, factor);
                // Height-limited, so only horizontal alignment matters: xMin keywords use no
                // shift, xMid keywords use half the slack, and anything else, xMax or unlisted,
                // takes the default with the full slack.
                switch (ASPECT_KEYWORDS.indexOf(aspect)) {
                    case 6:
                    case 7:
                    case 8:
                        offsetX = -viewBox[0];
                        offsetY = viewBox[1];
                        break;
                    case 9:
                    case 10:
                    case 11:
                        // Example: viewBox (0,0,100,100), width 200, height 100 gives factor 1 and
                        // slack 100 - 200*100/100 = -100, so offsetX = 0 - (-100)/2 = 50, which
                        // centres the content horizontally.
                        offsetX = -viewBox[0] - (viewBox[2] - width * viewBox[3] / height) / 2.0F;
                        offsetY = viewBox[1];
                        matrix.translate(offsetX, -offsetY);
                        return matrix;
                    default:
                        offsetX = -viewBox[0] - (viewBox[2] - width * viewBox[3] / height);
                        offsetY = viewBox[1];
                        matrix.translate(offsetX, -offsetY);
                        return matrix;
                }
            } else {
                factor = width / viewBox[2];
                matrix.scale(factor, factor);
                float shiftY;
                // Width-limited, so only vertical alignment matters: YMin keywords (6, 9, 12) use
                // no shift, YMid keywords (7, 10, 13) use half the slack, and any other value
                // takes the full slack.
                switch (ASPECT_KEYWORDS.indexOf(aspect)) {
                    case 6:
                    case 9:
                    case 12:
                        offsetX = -viewBox[0];
                        offsetY = viewBox[1];
                        break;
                    case 7:
                    case 10:
                    case 13:
                        offsetX = -viewBox[0];
                        offsetY = -viewBox[1];
                        // Example: viewBox (0,0,100,100), width 100, height 200 gives factor 1 and
                        // shiftY = (100 - 200*100/100)/2 = -50, so the matrix is translated by (0,
                        // 50).
                        shiftY = (viewBox[3] - height * viewBox[2] / width) / 2.0F;
                        matrix.translate(offsetX, offsetY - shiftY);
                        return matrix;
                    default:
                        offsetX = -viewBox[0];
                        offsetY = -viewBox[1];
                        shiftY = viewBox[3] - height * viewBox[2] / width;
                        matrix.translate(offsetX, offsetY - shiftY);
                        return matrix;
                }
            }
        }

        // Only "none" and the min-aligned cases reach this point, and they translate by the
        // viewBox origin with no alignment shift.
        matrix.translate(offsetX, -offsetY);
        return matrix;
    }

    // Parses a number, returning the fallback when the text is not numeric.
    private static float parseNumber(String content, float fallback) {
        // The one-element array receives the parsed value as an out-parameter; when parsing fails,
        // the fallback is returned instead.
        float[] result = new float[]{0.0f};
        return FloatText.tryParseInto(content, 164, CallContext.current(), result) ? result[0]
                : fallback;
    }

    /**
     * Works in the space of bounds: it moves the bounds origin to zero, scales one axis, adds the
     * alignment shift, then moves back, so the scaling is about the top-left corner of bounds.
     * "none" returns the identity matrix untouched.
     */
    public static Matrix computeAspectTransform(float width, float height, FloatRect bounds, String aspect) {
        Matrix matrix = new Matrix();
        float targetRatio = width / height;
        float boundsRatio = bounds.getWidth() / bounds.getHeight();
        if ("none".equals(aspect)) {
            return matrix;
        } else {
            matrix.translateBy(-bounds.getX(), -bounds.getY(), 1);
            float shift;
            // Only one axis is compressed. Example: a 100×100 target with bounds (0,0,200,100)
            // gives ratios 1 < 2, so x is scaled by 0.5; xMidYMid (10) then shifts x by (200 -
            // 1*100)/2 = 50.
            if (targetRatio < boundsRatio) {
                matrix.scaleBy(targetRatio / boundsRatio, 1.0F, 1);
                // xMid (9–11) shifts by half the horizontal slack and xMax (12–14) by all of it;
                // xMin and unlisted keywords add no shift.
                switch (ASPECT_KEYWORDS.indexOf(aspect)) {
                    case 9:
                    case 10:
                    case 11:
                        shift = (bounds.getWidth() - targetRatio * bounds.getHeight()) / 2.0F;
                        matrix.translateBy(shift, 0.0F, 1);
                        break;
                    case 12:
                    case 13:
                    case 14:
                        shift = bounds.getWidth() - targetRatio * bounds.getHeight();
                        matrix.translateBy(shift, 0.0F, 1);
                        break;
                    default:
                        break;
                }
            } else {
                matrix.scaleBy(1.0F, boundsRatio / targetRatio, 1);
                // YMid (7, 10, 13) shifts by half the vertical slack and YMax (8, 11, 14) by all
                // of it; every other keyword adds no shift.
                switch (ASPECT_KEYWORDS.indexOf(aspect)) {
                    case 7:
                    case 10:
                    case 13:
                        shift = (bounds.getHeight() - bounds.getWidth() / targetRatio) / 2.0F;
                        matrix.translateBy(0.0F, shift, 1);
                        break;
                    case 8:
                    case 11:
                    case 14:
                        shift = bounds.getHeight() - bounds.getWidth() / targetRatio;
                        matrix.translateBy(0.0F, shift, 1);
                        break;
                    default:
                        break;
                }
            }

            matrix.translateBy(bounds.getX(), bounds.getY(), 1);
            return matrix;
        }
    }

    final void applyTransform(SvgElement element, SceneNode node, FloatSize viewport) {
        Transform2D transform = this.parseTransform(element.attributes.get("transform").toString(), viewport);
        Matrix matrix = AffineTransforms.toAffine(transform);
        // Glyph groups and text nodes concatenate onto an existing matrix, so an earlier transform
        // is kept, and set one only when none exists. Path groups hand the matrix to applyStyle.
        // Any other node type is left unchanged.
        if (node instanceof GlyphGroup) {
            GlyphGroup target = (GlyphGroup) node;
            Matrix current = target.getImage();
            if (current == null) {
                target.setTable(matrix);
            } else {
                current.concatenate(matrix);
            }
        } else if (node instanceof PathGroup) {
            PathGroup pathGroup = (PathGroup) node;
            pathGroup.applyStyle(matrix);
        } else if (node instanceof TextNode) {
            TextNode textNode = (TextNode) node;
            Matrix current = textNode.getImage();
            if (current != null) {
                current.concatenate(matrix);
            } else {
                textNode.setCallback(matrix);
            }
        }
    }

    /**
     * Steps are applied in text order because the keys are consecutive from 0, so size() bounds
     * the lookup. Any RuntimeException while parsing or applying discards every step and returns a
     * fresh identity, for example when a matrix has fewer than six numbers.
     */
    final Transform2D parseTransform(String text, FloatSize viewport) {
        Transform2D transform;
        try {
            transform = new Transform2D();
            HashDictionary<Integer, TransformOp> ops = this.parseTransformList(text);

            for (int index = 0; index < ops.size(); ++index) {
                TransformOp op = ops.get(index);
                String type = op.type;
                float[] values = op.values;
                // Rotate reads only values[0]; translate, scale and shear read two values each.
                switch (ASPECT_KEYWORDS.indexOf(type)) {
                    case 0:
                        transform.rotate2(values[0]);
                        break;
                    case 1:
                        transform.translate(values[0], values[1]);
                        break;
                    case 2:
                        transform.scale(values[0], values[1]);
                        break;
                    case 3:
                        transform.shear2(values[0], values[1]);
                        break;
                    case 4:
                        // Skew angles are converted from degrees to radians (value/180·π) and then
                        // to tangents, so skew(45) becomes a shear factor of 1 on that axis.
                        transform.shear2(
                                (float) MathOps.tan(values[0] / 180.0F * 3.141592653589793),
                                (float) MathOps.tan(values[1] / 180.0F * 3.141592653589793));
                        break;
                    case 5:
                        Transform2D other = new Transform2D(values[0], values[1], values[2], values[3], values[4], values[5]);
                        transform.multiply(other);
                }
            }
        } catch (RuntimeException e) {
            transform = new Transform2D();
        }

        return transform;
    }

    final HashDictionary<Integer, TransformOp> parseTransformList(String text) {
        HashDictionary<Integer, TransformOp> ops = new HashDictionary<>();
        int count = 0;
        // Splitting on the function names removes them and leaves argument chunks; each name is
        // recovered afterwards by searching the original text.
        String[] parts = StringUtils2.splitStrings(text, new String[]{"rotate", "translate", "scale", "shear", "skew", "matrix"}, 1);
        int start = 0;
        int searchFrom = 0;

        for (int index = 0; index < parts.length; ++index) {
            String part = parts[index];
            if (StringUtils2.trim(part).length() != 0) {
                // Finds the chunk in the full text after the previous chunk, then walks left from its
                // opening parenthesis through the function name until it reaches a space, comma or
                // ')'.
                int partStart = text.indexOf(part, searchFrom);
                searchFrom = partStart + part.length();
                int previous = start;
                start = partStart;

                // Walk back to the separator that precedes the function name.
                while (true) {
                    // Running past index 0 means the name starts the text, so previous, which is 0
                    // here, becomes the start.
                    if (start < 0) {
                        start = previous;
                        break;
                    }

                    if (text.charAt(start) == ' ' || text.charAt(start) == ',' || text.charAt(start) == ')') {
                        break;
                    }

                    previous = start--;
                }

                // The substring is taken as (start, length). Example: for "translate(10,20)
                // rotate(45)" the chunk "(45)" sits at 23, the walk stops at the space at 16, and
                // substring(16, 7) trims to "rotate"; the first chunk walks to -1, which gives
                // start 0 and "translate".
                String name = StringUtils2.trim(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.trim(StringUtils2.substring(text, start, partStart - start)), "(", StringUtils2.Empty), ")", StringUtils2.Empty), ",", StringUtils2.Empty));
                String arguments = StringUtils2.trim(StringUtils2.replace(StringUtils2.replace(part, "(", StringUtils2.Empty), ")", StringUtils2.Empty));
                // Arguments of rotate, scale, shear and skew become 0 when they are not numeric;
                // translate arguments go through resolveLength.
                boolean unitless = !"translate".equals(name) && !"matrix".equals(name);
                String[] values = StringUtils2.splitStrings(arguments, new String[]{",", " "}, 1);
                float second = 0.0F;
                if (values.length <= 2) {
                    float first;
                    if (unitless) {
                        first = parseNumber(values[0], 0.0F);
                    } else {
                        first = this.owner.resolveLength(values[0], StringUtils2.Empty, null);
                    }

                    if (values.length > 1) {
                        if (unitless) {
                            second = parseNumber(values[1], 0.0F);
                        } else {
                            second = this.owner.resolveLength(values[1], StringUtils2.Empty, null);
                        }
                    } else if (!name.equals("translate")) {
                        second = first;
                    }

                    ops.add(count++, new TransformOp(name, new float[]{first, second}));
                } else {
                    // With more than two arguments, only a three-argument rotate and matrix
                    // produce steps; any other function is skipped without adding a step.
                    if (values.length == 3 && "rotate".equals(name)) {
                        // rotate(angle, cx, cy) is expanded into translate, rotate and the reverse translate.
                        ops.add(count++, new TransformOp("translate", new float[]{this.owner.resolveLength(values[1], StringUtils2.Empty, null), this.owner.resolveLength(values[2], StringUtils2.Empty, null)}));
                        ops.add(count++, new TransformOp("rotate", new float[]{parseNumber(values[0], 0.0F)}));
                        ops.add(count++, new TransformOp("translate", new float[]{-this.owner.resolveLength(values[1], StringUtils2.Empty, null), -this.owner.resolveLength(values[2], StringUtils2.Empty, null)}));
                    } else if ("matrix".equals(name)) {
                        // Non-numeric a and d default to 1 and non-numeric b and c to 0. Fewer
                        // than six values throws on the array access, and parseTransform catches
                        // it.
                        ops.add(count++, new TransformOp("matrix", new float[]{parseNumber(values[0], 1.0F), parseNumber(values[1], 0.0F), parseNumber(values[2], 0.0F), parseNumber(values[3], 1.0F), this.owner.resolveLength(values[4], StringUtils2.Empty, null), this.owner.resolveLength(values[5], StringUtils2.Empty, null)}));
                    }
                }
            }
        }

        return ops;
    }
}

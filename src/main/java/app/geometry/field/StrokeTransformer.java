/*
 * Builds the VectorField that turns a path direction into stroke offset vectors for a pen, based
 * on its cap type, dash pattern, alignment and transform. The public create methods route through
 * createDecorated, createDashedSegments, createGeneral and createAffine. Each one reads the pen
 * from StrokeScale.getTarget(), gets a half width from halfStrokeWidth, then sorts the pen
 * transform into identity, pure scale or sheared by exact float comparison and picks a matching
 * field. When needsCap holds, computeEndNormals first walks the path to test whether its first and
 * last tangents agree, and that flag goes to the cap-aware fields.
 */
package app.geometry.field;

import app.canvas.FloatPoint;
import app.canvas.Pen;
import psd.error.ArgumentException;
import imaging.geometry.ConicCoefficients;
import imaging.geometry.CurveUtil;
import app.geom.path.ShapePath;
import app.graphics.outline.StrokeScale;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class StrokeTransformer
{
    /**
     * Returns half of strokeScale.effectiveScale() when the flag is set, and otherwise half of the
     * pen's getWidth() value; for example, a value of 6 gives 3.0f.
     */
    private static float halfStrokeWidth(final StrokeScale strokeScale, final boolean applyEffectiveScale)
    {
        final float effectiveScale;
        if (applyEffectiveScale)
            effectiveScale = strokeScale.effectiveScale();
        else
            effectiveScale = strokeScale.getTarget().getWidth();

        return effectiveScale / 2.0f;
    }

    /**
     * True only for a pen with alignment 1, no dash pattern as judged by isDashPattern, and a path
     * without open subpaths; only then do the builders walk the path with computeEndNormals.
     */
    private static boolean needsCap(final Pen pen, final ShapePath path)
    {
        return (pen.getAlignment() == 1 && !isDashPattern(pen) && !path.hasOpenSubpaths());
    }

    public static boolean isDashPattern(final Pen pen)
    {
        final float[] compound = pen.getCompoundArray();

        // A null compound array counts as no pattern.
        if (compound == null)
            return false;

        // A pattern needs an even length of at least two and must not be exactly {0, 1}. For
        // example, {0, 1} and {0.2, 0.5, 0.8} give false, while {0.1, 0.4, 0.6, 0.9} gives true.
        // The even length means createDashedSegments uses every value as part of a pair.
        if (compound.length > 1 && compound.length % 2 != 1 && (compound.length != 2 || compound[0] != 0.0f || compound[1] != 1.0f))
            return true;

        return false;
    }

    public static VectorField createTransformed(final StrokeScale strokeScale)
    {
        // Always passes the flag off, so the half width comes from the pen's width, not the
        // effective scale.
        return createAffine(strokeScale, false);
    }

    private static VectorField createDecorated(final StrokeScale strokeScale, final int capType, final boolean alignToEnd, final ShapePath path)
    {
        boolean useEffective = true;

        // Cap types with the 0xF0 bits clear skip the cap-width logic. Type 1 builds dash fields
        // and any other such value, such as 0 or 2, builds a general field; both pass false, so
        // their half width uses the pen's width.
        if ((capType & 0xF0) == 0)
        {
            if (capType == 1)
                return createDashedSegments(strokeScale, path, false);

            return createGeneral(strokeScale, path, false);
        }

        // custom caps: an empty cap switches to the pen's own value
        if (capType == 255)
        {
            try
            {
                final Pen pen = strokeScale.getTarget();
                // alignToEnd picks the custom start cap, as createWithWidth passes it, and
                // otherwise the custom end cap, as createStroked passes it.
                useEffective = !(alignToEnd ? pen.getCustomStartCap() : pen.getCustomEndCap()).isEmpty();
            }
            catch (ArgumentException ex)
            {
                // keeps the effective scale
            }
        }

        // Any other value with a 0xF0 bit set, for example 0x12, never enters the 255 branch and
        // keeps the effective scale.
        final float halfWidth = halfStrokeWidth(strokeScale, useEffective);

        // Only the cap-aware field gets the direction flag; NormalTransform depends on the half
        // width alone.
        if (needsCap(strokeScale.getTarget(), path))
        {
            final boolean termSameDirection = computeEndNormals(path);
            return new OffsetAlignment(halfWidth, termSameDirection);
        }

        return new NormalTransform(halfWidth);
    }

    public static VectorField createStroked(final StrokeScale strokeScale, final ShapePath path)
    {
        // Uses the pen's end cap with alignToEnd false; createWithWidth is the counterpart that
        // uses the start cap.
        final int capType = strokeScale.getTarget().getEndCap();
        return createDecorated(strokeScale, capType, false, path);
    }

    public static VectorField createDashed(final StrokeScale strokeScale, final ShapePath path)
    {
        return createDashedSegments(strokeScale, path, false);
    }

    private static VectorField createDashedSegments(final StrokeScale strokeScale, final ShapePath path, final boolean alignToEnd)
    {
        // Builds one field per pair of values in the pen's compound array and wraps them with the
        // plain affine field; a pen without a dash pattern falls back to createGeneral.
        if (!isDashPattern(strokeScale.getTarget()))
            return createGeneral(strokeScale, path, false);

        // The flag is false, so the dash half width is taken from the pen's width.
        final float dashHalfWidth = halfStrokeWidth(strokeScale, false);

        final ConicCoefficients coefficients;
        final boolean allIdentity;
        final boolean allUniform;

        final AffineTransform transform = strokeScale.getTarget().getTransform().toAffineTransform();
        final float scaleX = (float) transform.getScaleX();
        final float scaleY = (float) transform.getScaleY();
        // fromVectors receives (half width, m00, m01, m10, m11), the same order that createAffine
        // passes.
        final float shearX = (float) transform.getShearX();
        final float shearY = (float) transform.getShearY();
        // Comparisons are exact: a scale of 1.0000001 already counts as non-identity and selects
        // the scaled branch.
        if (scaleX == 1.0f && scaleY == 1.0f && shearX == 0.0f && shearY == 0.0f)
        {
            allIdentity = true;
            allUniform = true;
            coefficients = null;
        }
        else if (shearX == 0.0f && shearY == 0.0f)
        {
            allIdentity = false;
            allUniform = true;
            coefficients = null;
        }
        else
        {
            allIdentity = false;
            allUniform = false;
            coefficients = ConicCoefficients.fromVectors(dashHalfWidth, scaleX, shearX, shearY, scaleY);
        }

        final List<VectorField> vectors = new ArrayList<VectorField>();
        final float[] compound = strokeScale.getTarget().getCompoundArray();
        // Only even indices start a pair, and index stops before the last element so index + 1
        // stays in range; {0.1, 0.3, 0.5, 0.9} yields fields for (0.1, 0.3) and (0.5, 0.9).
        for (int index = 0; index < compound.length - 1; index++)
        {
            if ((index % 2) == 0)
            {
                final float dashScaleX = compound[index];
                final float dashScaleY = compound[index + 1];
                final PathAlignment transform2;
                // ReflectTransform receives the half width in its angleCos slot and the pair in
                // angleSin and offset.
                if (allIdentity)
                    transform2 = new ReflectTransform(dashHalfWidth, dashScaleX, dashScaleY);
                else if (allUniform)
                    transform2 = new ScaledField(dashHalfWidth, dashScaleX, dashScaleY, scaleX, scaleY);
                else
                    transform2 = new WeightedField(dashScaleX, dashScaleY, coefficients);
                vectors.add(transform2);
            }
        }

        // The field from createTransformed goes first, followed by the per-pair list in array
        // order.
        return new DelegatingField(createTransformed(strokeScale), vectors);
    }

    public static VectorField createSimple(final StrokeScale strokeScale, final ShapePath path)
    {
        return createGeneral(strokeScale, path, false);
    }

    // Collects the start tangent of the first drawn segment and the end tangent of a later one,
    // then checks on which side the end tangent turns from the start tangent (cross product not
    // positive).
    private static boolean computeEndNormals(final ShapePath path)
    {
        // A null transform iterates the path in its own coordinates; six floats hold the largest
        // segment, a cubic.
        final PathIterator iterator = path.getPathIterator(null);
        float[] subpathPoints = new float[3 * 2];
        float currentSegmentEndX = 0, currentSegmentEndY = 0;
        float outgoingX, outgoingY;
        FloatPoint startTangent = null;
        FloatPoint endTangent = null;

        while (!iterator.isDone())
        {
            final int subpathType = iterator.currentSegment(subpathPoints);

            switch (subpathType)
            {
                // A move only resets the current point and yields no tangent.
                case PathIterator.SEG_MOVETO:
                    currentSegmentEndX = subpathPoints[0];
                    currentSegmentEndY = subpathPoints[1];
                    break;

                // A close adds nothing and leaves the current point where the last segment ended.
                case PathIterator.SEG_CLOSE:
                    break;

                case PathIterator.SEG_LINETO:
                {
                    final float newSegmentEndX = subpathPoints[0];
                    final float newSegmentEndY = subpathPoints[1];
                    outgoingX = newSegmentEndX - currentSegmentEndX;
                    outgoingY = newSegmentEndY - currentSegmentEndY;

                    // Example: moveTo(0,0), lineTo(3,0), lineTo(3,4) gives start (3,0) and end
                    // (0,4).
                    if (startTangent == null)
                        startTangent = new FloatPoint(outgoingX, outgoingY);
                    else
                        endTangent = new FloatPoint(outgoingX, outgoingY);

                    currentSegmentEndX = newSegmentEndX;
                    currentSegmentEndY = newSegmentEndY;
                    break;
                }

                case PathIterator.SEG_QUADTO:
                {
                    final float controlX = subpathPoints[0];
                    final float controlY = subpathPoints[1];
                    final float nextSegmentEndX = subpathPoints[2];
                    final float nextSegmentEndY = subpathPoints[3];
                    outgoingX = controlX - currentSegmentEndX;
                    outgoingY = controlY - currentSegmentEndY;
                    // When the control point coincides with the start, this falls back to the
                    // chord from start to end, so a degenerate curve still has a direction.
                    if (outgoingX == 0.0f && outgoingY == 0.0f)
                    {
                        outgoingX = nextSegmentEndX - currentSegmentEndX;
                        outgoingY = nextSegmentEndY - currentSegmentEndY;
                    }
                    float finalX = nextSegmentEndX - controlX;
                    float finalY = nextSegmentEndY - controlY;
                    if (finalX == 0.0f && finalY == 0.0f)
                    {
                        finalX = nextSegmentEndX - currentSegmentEndX;
                        finalY = nextSegmentEndY - currentSegmentEndY;
                    }

                    // When the first drawn segment is a curve, both tangents come from that same
                    // curve, and the check below stops the loop right after it.
                    if (startTangent == null)
                    {
                        startTangent = new FloatPoint(outgoingX, outgoingY);
                        endTangent = new FloatPoint(finalX, finalY);
                    }
                    else
                        endTangent = new FloatPoint(finalX, finalY);

                    currentSegmentEndX = nextSegmentEndX;
                    currentSegmentEndY = nextSegmentEndY;
                }
                break;

                case PathIterator.SEG_CUBICTO:
                {
                    final float controlX1 = subpathPoints[0];
                    final float controlY1 = subpathPoints[1];
                    final float controlX2 = subpathPoints[2];
                    final float controlY2 = subpathPoints[3];
                    final float nextSegmentEndX = subpathPoints[4];
                    final float nextSegmentEndY = subpathPoints[5];
                    outgoingX = controlX1 - currentSegmentEndX;
                    outgoingY = controlY1 - currentSegmentEndY;
                    // The fallbacks try each later point in turn: start to control 1, then start
                    // to control 2, then start to end. For example, start (0,0), control 1 (0,0)
                    // and control 2 (2,1) give (2,1).
                    if (outgoingX == 0.0f && outgoingY == 0.0f)
                    {
                        outgoingX = controlX2 - currentSegmentEndX;
                        outgoingY = controlY2 - currentSegmentEndY;
                        if (outgoingX == 0.0f && outgoingY == 0.0f)
                        {
                            outgoingX = nextSegmentEndX - currentSegmentEndX;
                            outgoingY = nextSegmentEndY - currentSegmentEndY;
                        }
                    }
                    // The end side mirrors this with control 2 to end, then control 1 to end, then
                    // start to end; with end (4,0) and control 2 (2,1) the result is (2,-1).
                    float finalX = nextSegmentEndX - controlX2;
                    float finalY = nextSegmentEndY - controlY2;
                    if (finalX == 0.0f && finalY == 0.0f)
                    {
                        finalX = nextSegmentEndX - controlX1;
                        finalY = nextSegmentEndY - controlY1;
                        if (finalX == 0.0f && finalY == 0.0f)
                        {
                            finalX = nextSegmentEndX - currentSegmentEndX;
                            finalY = nextSegmentEndY - currentSegmentEndY;
                        }
                    }
                    if (startTangent == null)
                    {
                        startTangent = new FloatPoint(outgoingX, outgoingY);
                        endTangent = new FloatPoint(finalX, finalY);
                    }
                    else
                        endTangent = new FloatPoint(finalX, finalY);

                    currentSegmentEndX = nextSegmentEndX;
                    currentSegmentEndY = nextSegmentEndY;
                }
                break;
            }

            // Stops as soon as both tangents exist, so later segments are never read.
            if (startTangent != null && endTangent != null)
                break;

            iterator.next();
        }

        // Both tangents are dereferenced here, so the path must yield at least one curve or two
        // lines before the iterator runs out.
        return CurveUtil.crossProductNotGreater(startTangent.getX(), startTangent.getY(), endTangent.getX(), endTangent.getY());
    }

    private static VectorField createGeneral(final StrokeScale strokeScale, final ShapePath path, final boolean alignToEnd)
    {
        // With caps it sorts the transform as createAffine does, but picks cap-aware fields that
        // also take the direction flag; without caps it passes straight to createAffine with the
        // same flag.
        final boolean capDecoration = needsCap(strokeScale.getTarget(), path);
        if (capDecoration)
        {
            final boolean termSameDirection = computeEndNormals(path);
            // Every caller in this class passes false here, so the width comes from the pen's
            // width.
            final float halfWidth = halfStrokeWidth(strokeScale, alignToEnd);
            final AffineTransform transform = strokeScale.getTarget().getTransform().toAffineTransform();
            final float scaleX = (float) transform.getScaleX();
            final float scaleY = (float) transform.getScaleY();
            final float shearX = (float) transform.getShearX();
            final float shearY = (float) transform.getShearY();
            if (scaleX == 1.0f && scaleY == 1.0f && shearX == 0.0f && shearY == 0.0f)
                return new OffsetAlignment(halfWidth, termSameDirection);

            if (shearX == 0.0f && shearY == 0.0f)
                return new RadialField(halfWidth, termSameDirection, scaleX, scaleY);

            return new OrientedField(termSameDirection, ConicCoefficients.fromVectors(halfWidth, scaleX, shearX, shearY, scaleY));
        }

        return createAffine(strokeScale, alignToEnd);
    }

    /**
     * An identity transform gets a plain normal, a pure scale gets a per-axis scaled normal, and
     * anything with shear gets a NegatedField built from the conic coefficients of the 2x2 part;
     * translation is never read.
     */
    private static VectorField createAffine(final StrokeScale strokeScale, final boolean applyEffectiveScale)
    {
        final float halfWidth = halfStrokeWidth(strokeScale, applyEffectiveScale);
        final AffineTransform transform = strokeScale.getTarget().getTransform().toAffineTransform();
        final float scaleX = (float) transform.getScaleX();
        final float scaleY = (float) transform.getScaleY();
        final float shearX = (float) transform.getShearX();
        final float shearY = (float) transform.getShearY();
        if (scaleX == 1.0f && scaleY == 1.0f && shearX == 0.0f && shearY == 0.0f)
            return new NormalTransform(halfWidth);

        if (shearX == 0.0f && shearY == 0.0f)
            return new ScaledNormalTransform(halfWidth, scaleX, scaleY);

        return new NegatedField(ConicCoefficients.fromVectors(halfWidth, scaleX, shearX, shearY, scaleY));
    }

    public static VectorField createWithWidth(final StrokeScale strokeScale, final ShapePath path)
    {
        // Uses the start cap with alignToEnd true, so a cap type of 255 is judged by the pen's
        // custom start cap.
        return createDecorated(strokeScale, strokeScale.getTarget().getStartCap(), true, path);
    }
}

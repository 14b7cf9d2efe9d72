/*
 * Compensates a requested size for the scale of a cumulative transform. The constructor picks one
 * of two modes from the transform: per-axis scales, or a single uniform factor when decomposition
 * does not give exactly two values. computeSize then applies that mode and multiplies the result
 * by baseSize.
 */
package app.render.transform;

import app.geom.path.Transform2D;
import app.graphics.outline.StrokeScale;
import app.geom.transform.TransformUtils;

import java.awt.geom.AffineTransform;

public class ScaleCompensator {
    private final StrokeScale context;
    private final float baseSize;
    private float scaleX = 1;
    private float scaleY = 1;
    private boolean uniform = false;
    private float uniformFactor = 1;

    public ScaleCompensator(AffineTransform cumulativeTransform, StrokeScale context, boolean forceUniform) {
        this(cumulativeTransform, context, forceUniform, 2.0f);
    }

    public ScaleCompensator(AffineTransform cumulativeTransform, StrokeScale context, boolean forceUniform, float baseSize) {
        this.context = context;
        this.baseSize = baseSize;

        // The matrix diagonal is used directly only when uniform is not forced and both entries
        // are nonzero; otherwise the scales are decomposed.
        if (!forceUniform && cumulativeTransform.getScaleX() != 0 && cumulativeTransform.getScaleY() != 0) {
            scaleX = (float) cumulativeTransform.getScaleX();
            scaleY = (float) cumulativeTransform.getScaleY();
        } else {
            float[] scales = TransformUtils.basisOf(Transform2D.fromAffine(cumulativeTransform));
            // Any result other than two values switches to uniform mode; if the uniform scale is
            // zero, the factor stays 1.
            if (scales.length != 2) {
                uniform = true;

                float shaderScale = (float) Math.sqrt(Math.abs(cumulativeTransform.getDeterminant()));

                if (Math.abs(shaderScale) > 0) {
                    // Example: baseSize 2 and uniform scale 4 give a factor of 0.5.
                    uniformFactor = baseSize / shaderScale;
                }

                return;
            }
            scaleX = Math.abs(scales[0]);
            scaleY = Math.abs(scales[1]);
        }
    }

    public float computeSize(float size) {
        // A size of zero or less is treated as 1.
        if (size <= 0) {
            size = 1;
        }

        float adjustedSize;
        if (uniform) {
            adjustedSize = size * uniformFactor;
        } else {
            float effectiveScale = context.effectiveScale();
            
            // The condition holds only when scaleX > scaleY, so the smaller axis scale is always
            // the divisor. Example: scaleX 2, scaleY 0.5, effective scale 1 and baseSize 2 give 2
            // / 0.5 = 4; a size of 1 becomes 4 and returns 8.
            if (scaleX != scaleY && !(scaleX < scaleY)) {
                adjustedSize = Math.max(size, baseSize / (scaleY * effectiveScale));
            } else {
                adjustedSize = Math.max(size, baseSize / (scaleX * effectiveScale));
            }
        }

        return adjustedSize * baseSize;
    }
}

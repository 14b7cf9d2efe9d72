/*
 * Outlines a closed path of two Bezier arcs from six values supplied through EndShape. The first
 * arc runs from (padding + metricValue, distance + fontSize) to (padding - fontSize, distance +
 * metricValue). The second ends at (padding + spacing, distance + shadowBlur), and closePath2
 * joins that point back to the start.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;

public class EllipseShape extends EndShape {
    @Override
    protected final void drawShape(PathSink sink,
                                   float padding,
                                   float distance,
                                   float metricValue,
                                   float fontSize,
                                   float spacing,
                                   float shadowBlur) {
        float startX = padding + metricValue;
        float startY = distance + fontSize;
        sink.moveTo(startX, startY);

        // Bezier control point factor for a quarter ellipse
        float tangentMagnitudeX = fontSize * 0.5522848f;
        float tangentMagnitudeY = metricValue * 0.5522848f;

        float quadControlX = padding - fontSize;
        float quadControlY = distance + metricValue;
        // The end point is the same point as quadControl, reused as the curve's target.
        float quadEndX = quadControlX;
        float quadEndY = quadControlY;

        sink.curveTo2(startX - tangentMagnitudeX,
                startY + tangentMagnitudeY,
                quadControlX + tangentMagnitudeY,
                quadControlY + tangentMagnitudeX,
                quadEndX,
                quadEndY);

        float fillRatio = spacing * 0.5522848f;
        float shadowOpacity = shadowBlur * 0.5522848f;

        float cubicEndX = padding + spacing;
        float cubicEndY = distance + shadowBlur;
        float shadowOffset = distance - spacing;
        float highlightPos = padding + shadowBlur;

        sink.curveTo2(highlightPos + fillRatio,
                shadowOffset + shadowOpacity,
                cubicEndX + shadowOpacity,
                cubicEndY - fillRatio,
                cubicEndX,
                cubicEndY);
        sink.closePath2();
    }
}

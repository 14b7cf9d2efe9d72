/*
 * Outlines a closed triangle whose vertices are (padding + metricValue, distance + fontSize),
 * (padding - fontSize, distance + metricValue) and (padding + spacing, distance + shadowBlur).
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;

public class TriangleShape extends EndShape {
    @Override
    protected final void drawShape(PathSink sink,
                                   float padding,
                                   float distance,
                                   float metricValue,
                                   float fontSize,
                                   float spacing,
                                   float shadowBlur) {
        sink.moveTo(padding + metricValue, distance + fontSize);
        sink.lineTo2(padding - fontSize, distance + metricValue);
        sink.lineTo2(padding + spacing, distance + shadowBlur);
        sink.closePath2();
    }
}

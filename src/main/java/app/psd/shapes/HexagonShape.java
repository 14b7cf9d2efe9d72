/*
 * Outlines a closed three-point path from (padding, distance). The other two points are offset
 * from a shared base point, which is scaled by twice the square root of three.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;

public class HexagonShape extends EndShape {
    private static final float SQRT3_TIMES_2 = (float)(Math.sqrt(3) * 2);

    @Override
    protected final void drawShape(PathSink sink,
                                   float padding,
                                   float distance,
                                   float metricValue,
                                   float fontSize,
                                   float spacing,
                                   float shadowBlur) {
        // With padding, distance and metricValue at 0 and fontSize at 1, the base is about (3.464,
        // 0), so the next vertex is (3.464, 2).
        float startX = padding + SQRT3_TIMES_2 * fontSize;
        float startY = distance - SQRT3_TIMES_2 * metricValue;
        sink.moveTo(padding, distance);
        sink.lineTo2(startX + metricValue * 2.0f, startY + fontSize * 2.0f);
        sink.lineTo2(startX + spacing * 2.0f, startY + shadowBlur * 2.0f);
        sink.closePath2();
    }
}

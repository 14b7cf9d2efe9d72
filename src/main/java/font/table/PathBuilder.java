/*
 * Turns flat coordinate arrays into point lists read as alternating x, y values. Each inner array
 * of lines becomes a NodeList2 of DoublePoints, and each inner array of curves becomes a NodeList2
 * of CoordPoints.
 */
package font.table;

import app.arrays.SystemArray;

/** Collects coordinate pairs from two sets of arrays into point lists. */
final class PathBuilder implements EncodingMarker {
    private NodeList2[] lineSegments;
    private NodeList2[] curveSegments;

    public PathBuilder(final double[][] lines, final double[][] curves) {
        lineSegments = new NodeList2[SystemArray.wrapArray(lines, 1, true).getTotalLength()];
        curveSegments = new NodeList2[SystemArray.wrapArray(curves, 1, true).getTotalLength()];
        for (int i = 0; i < SystemArray.wrapArray(lines, 1, true).getTotalLength(); i++) {
            lineSegments[i] = new NodeList2();
            // j advances twice per pair, once by ++j in the body and once by j++ in the loop. So
            // {0,0,10,5} gives points (0,0) and (10,5), and each inner array must have even
            // length.
            for (int j = 0; j < SystemArray.wrapVector(lines[i]).getTotalLength(); j++) {
                lineSegments[i]
                        .add(new DoublePoint(lines[i][j], lines[i][++j]));
            }
        }

        for (int i = 0; i < SystemArray.wrapArray(curves, 1, true).getTotalLength(); i++) {
            curveSegments[i] = new NodeList2();
            for (int j = 0; j < SystemArray.wrapVector(curves[i]).getTotalLength(); j++) {
                curveSegments[i]
                        .add(new CoordPoint(curves[i][j], curves[i][++j]));
            }
        }
    }
}

/*
 * Encoding marker for the point a contour starts at, as GlyphPathBuilder.moveTo enters it in the
 * current path; like DoublePoint, its constructor accepts an x, y pair but keeps no state.
 */
package font.table;

final class PathPoint implements EncodingMarker {
	public PathPoint(double x, double y) {
	}
}

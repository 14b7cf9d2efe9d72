/*
 * The point a contour starts at, as GlyphPathBuilder.moveTo enters it in the current path ahead of
 * the DoublePoint line ends.
 */
package font.table;

final class PathPoint implements EncodingMarker {
	private final double x;
	private final double y;

	public PathPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}

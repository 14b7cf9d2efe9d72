/*
 * Path entry built from an x and y coordinate pair.
 */
package font.table;

final class CoordPoint implements EncodingMarker {
	public CoordPoint(double x, double y) {
		
	}
}

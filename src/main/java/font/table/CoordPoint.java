/*
 * PathItem built from an x and y coordinate pair.
 */
package font.table;

final class CoordPoint implements PathItem {
	public CoordPoint(double x, double y) {
		
	}
}

/*
 * Holds one mutable point list for a contour, created empty.
 */
package font.table;

final class ContourHolder {
	private NodeList2 points = new NodeList2();

	public ContourHolder() {
	}

	final NodeList2 getPoints() {
		return points;
	}
}

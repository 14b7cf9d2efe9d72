/*
 * Orders path entries ascending by their pathIndex, for use wherever a raw Comparator over
 * PathEntry objects is needed.
 */
package app.drawing.shapes;

import java.util.Comparator;

final class IntFieldComparator implements Comparator {
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		AbstractPathBuilder.PathEntry fontEntry1 = (AbstractPathBuilder.PathEntry) paramObject1;
		AbstractPathBuilder.PathEntry fontEntry2 = (AbstractPathBuilder.PathEntry) paramObject2;
		int index1 = fontEntry1.pathIndex;
		int index2 = fontEntry2.pathIndex;
		// Explicit comparisons avoid the overflow that subtracting the two indices could cause.
		if (index1 < index2) {
			return -1;
		}
		if (index1 == index2) {
			return 0;
		}
		return 1;
	}
}

/*
 * Splits [0, size] into k intervals of width i, the last one ending at size, and maps an offset to
 * its interval by binary search. For example, size 10, k 3, i 4 gives offsets 0, 4, 8, 10, and
 * offset 9 maps to index 2.
 */
package app.io.buffer;

public class IntervalTable {

	private final int[] offsets;

	public IntervalTable(int size, int k, int i) {
		offsets = new int[k + 1];

		for (int j = 0; j < k; j++) {
			offsets[j + 1] = offsets[j] + i;
		}

		offsets[offsets.length - 1] = size;
	}

	public int findIndex(int offset) {

		int max = offsets.length;
		int min = 0;

		while ((max - min) > 1) {

			var k = (max + min) >> 1;

			if (offset == offsets[k]) {
				min = k;
				break;
			} else if (offset < offsets[k]) {
				max = k;
			} else {
				min = k;
			}

		}

		return min;

	}

	public int size() {
		return offsets.length;
	}
	
	public int offsetAt(int index) {
		return offsets[index];
	}

}

/*
 * Finds the smallest power of eight, 8^n, that is at least size, and records n as segmentCount.
 * From n it derives four consecutive offsets that start at segmentCount * 8 + 256.
 */
package font.table;

final class StemWidthCalculator {
	public int segmentCount = 1;
	private int segmentSize;
	public int firstOffset;
	public int secondOffset;
	public int thirdOffset;
	public int fourthOffset;
	
	public StemWidthCalculator(int size) {
		int number = 1;
		while (true) {
			// The expression equals 8^number: 8, 64, 512, and so on.
			this.segmentSize = (1 << number * 3) + 1 - 1;
			if (this.segmentSize >= size) {
				 this.firstOffset = (this.segmentCount * 8) + 256;
				 this.secondOffset = this.firstOffset + 1;
				 this.thirdOffset = this.secondOffset + 1;
				 this.fourthOffset = this.thirdOffset + 1;
				return;
			}
			// segmentCount always equals number on exit. For example, size 100 fails at 8 and 64
			// and stops at 512 with count 3, giving offsets 280 to 283; a size of 8 or less gives
			// count 1 and offsets 264 to 267.
			this.segmentCount = number++ + 1;
		}
	}
}

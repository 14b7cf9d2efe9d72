package app.jpeg.segment;

/**
 * Abstract base holding integer codec settings behind plain accessors, with a ceiling-log2 helper;
 * subclasses supply the four index and value mappings.
 */
public abstract class ImageCodecBase {
	private int bitDepth, offset, count, rowStride, columnStride, mcuStride,
		sampleWidth;
	/**
	 * Returns the smallest log with 2^log >= n: 5 gives 3, 8 gives 3, and any n up to 1 gives 0.
	 */
	protected static int ceilLog2(int n) {
		int log = 0;
		while (n > 1 << log) {
			log++;
		}
		return log;
	}
	public int getSampleWidth() {
		return sampleWidth;
	}
	public void setSampleWidth(int value) {
		sampleWidth = value;
	}
	public int getOffset() {
		return offset;
	}
	public void setCount(int value) {
		count = value;
	}
	public int getCount() {
		return count;
	}
	public int getColumnStride() {
		return columnStride;
	}
	public void setBitDepth(int value) {
		bitDepth = value;
	}
	public int getBitDepth() {
		return bitDepth;
	}
	public void setOffset(int value) {
		offset = value;
	}
	public void setRowStride(int value) {
		rowStride = value;
	}
	public void setColumnStride(int value) {
		columnStride = value;
	}
	public void setMcuStride(int value) {
		mcuStride = value;
	}
	public int getRowStride() {
		return rowStride;
	}
	public int getMcuStride() {
		return mcuStride;
	}
	/**
	 * Implemented by subclasses; this class never calls them itself.
	 */
	public abstract int mapPair(int y, int x);
	public abstract boolean isWithin(int index, int sign);
	public abstract int mapValue(int code);
	public abstract int toCode(int value);
}

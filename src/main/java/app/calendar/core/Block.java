/*
 * Stores one rectangle's edges, sizes and stride plus an int value array, all set through plain
 * setters; BlockSet.fromInfos fills each field from a BlockInfo and allocates values.
 */
package app.calendar.core;

public class Block {

	private long width;
	private long top;
	private long bottom;
	private long rows;
	private long right;
	/**
	 * fromInfos sizes this array to width times right entries, so width 4 and right 3 give 12
	 * ints; setValues replaces the reference without copying.
	 */
	private int[] values;
	private long cols;
	private long stride;
	private long height;
	private long left;

	public void setValues(int[] values) {
		this.values = values;
	}

	public long getLeft() {
		return left;
	}

	public void setHeight(long height) {
		this.height = height;
	}

	public void setLeft(long left) {
		this.left = left;
	}

	public void setCols(long cols) {
		this.cols = cols;
	}

	public long getTop() {
		return top;
	}

	public int[] getValues() {
		return values;
	}

	public void setWidth(long width) {
		this.width = width;
	}

	public void setBottom(long bottom) {
		this.bottom = bottom;
	}

	public long getRows() {
		return rows;
	}

	public void setStride(long stride) {
		this.stride = stride;
	}

	public long getRight() {
		return right;
	}

	public long getWidth() {
		return width;
	}

	public long getCols() {
		return cols;
	}

	public void setRows(long rows) {
		this.rows = rows;
	}

	public void setTop(long top) {
		this.top = top;
	}

	public void setRight(long right) {
		this.right = right;
	}

}

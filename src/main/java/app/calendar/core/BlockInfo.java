/*
 * Carries a rectangle's edges, row and column counts, width, height and stride as longs;
 * BlockSet.fromInfos reads every getter to build the matching Block, so values set here pass
 * unchanged into that Block.
 */
package app.calendar.core;

public class BlockInfo {

	private long top;
	private long bottom;
	private long rows;
	private long right;
	private long cols;
	private long width;
	private long stride;
	private long height;
	private long left;

	public long getTop() {
		return top;
	}

	public long getLeft() {
		return left;
	}

	public long getCols() {
		return cols;
	}

	public void setLeft(long left) {
		this.left = left;
	}

	public void setBottom(long bottom) {
		this.bottom = bottom;
	}

	public long getWidth() {
		return width;
	}

	public void setTop(long top) {
		this.top = top;
	}

	public void setRight(long right) {
		this.right = right;
	}

	public long getRows() {
		return rows;
	}

	/**
	 * rows and cols are stored as given; nothing ties them to width or height.
	 */
	public void setRows(long rows) {
		this.rows = rows;
	}

	public void setCols(long cols) {
		this.cols = cols;
	}

	public long getHeight() {
		return height;
	}

	public long getRight() {
		return right;
	}

	public long getBottom() {
		return bottom;
	}

	public void setWidth(long width) {
		this.width = width;
	}

	public long getStride() {
		return stride;
	}

}

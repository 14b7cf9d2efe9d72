/*
 * Extends the stream state with ten more plain fields: width, height, x and y offsets, stride,
 * depth, length, a second byte array, limit and flags. Each accessor only reads or writes its own
 * field. Nothing checks ranges or keeps the fields consistent with each other, so callers own any
 * relation between width, stride, depth and the length of data.
 */
package io.stream.state;

public class CharStringTree extends StreamState {
	private int width;
	private int height;
	private int offsetX;
	private int offsetY;
	private int stride;
	private int depth;
	private int length;
	/**
	 * This array is separate from the inherited buffer, and setData stores the caller's array
	 * reference as it is.
	 */
	private byte[] data;
	private int limit;
	private int flags;
	public final void setOffsetX(int value) {
		offsetX = value;
	}

	public final byte[] getData() {
		return data;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final int getLength() {
		return length;
	}

	public final void setLimit(int value) {
		limit = value;
	}

	public final void setOffsetY(int value) {
		offsetY = value;
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final int getHeight() {
		return height;
	}

	public final int getLimit() {
		return limit;
	}

	public final void setWidth(int value) {
		width = value;
	}

	public final int getWidth() {
		return width;
	}

	public final int getStride() {
		return stride;
	}

	public final void setData(byte[] value) {
		data = value;
	}

	public final void setStride(int value) {
		stride = value;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setHeight(int value) {
		height = value;
	}

	public final int getDepth() {
		return depth;
	}

	public final void setLength(int value) {
		length = value;
	}

	public final void setDepth(int value) {
		depth = value;
	}

	public final void setFlags(int value) {
		flags = value;
	}
}

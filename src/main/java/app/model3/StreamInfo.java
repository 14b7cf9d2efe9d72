/*
 * Mutable descriptor for a stream and its layout: position and length, level, scale, count,
 * rotation, index, depth, a grid size, a ModelValue array and a float matrix. Each accessor reads
 * or writes one field directly. Nothing checks that rows and cols match the lengths of the arrays,
 * or that offset and length are non-negative.
 */
package app.model3;

import app.image.convert.ReflectiveToString;

public class StreamInfo {

	private int level;

	/**
	 * The offset and length are longs, so positions beyond Integer.MAX_VALUE fit.
	 */
	private long streamOffset;

	private long length;

	private float scale;

	private int count;

	private int rotation;

	private int index;

	private int depth;

	/**
	 * rows and cols are independent ints; no product of the two is computed or checked here.
	 */
	private int rows;

	private int cols;

	/**
	 * Both arrays are kept by reference: setEntries and setMatrix do not copy and accept null.
	 */
	private ModelValue[] entries;

	private float[] matrix;

	public final void setLevel(int value) {
		level = value;
	}

	public final void setLength(long value) {
		length = value;
	}

	public final int getRows() {
		return rows;
	}

	public final int getLevel() {
		return level;
	}

	public final int getCols() {
		return cols;
	}

	public final int getDepth() {
		return depth;
	}

	public final float getScale() {
		return scale;
	}

	public final long getLength() {
		return length;
	}

	public final void setEntries(ModelValue[] values) {
		entries = values;
	}

	public final int getCount() {
		return count;
	}

	public final void setScale(float value) {
		scale = value;
	}

	public final void setCount(int value) {
		count = value;
	}

	public final int getRotation() {
		return rotation;
	}

	public final float[] getMatrix() {
		return matrix;
	}

	public final void setDepth(int value) {
		depth = value;
	}

	public final void setRotation(int value) {
		rotation = value;
	}

	public final ModelValue[] getEntries() {
		return entries;
	}

	public final void setMatrix(float[] values) {
		matrix = values;
	}

	public final void setCols(int value) {
		cols = value;
	}

	public final void setRows(int value) {
		rows = value;
	}

	public final void setIndex(int value) {
		index = value;
	}

	public final long getStreamOffset() {
		return streamOffset;
	}

	@Override
	public String toString() {
		return ReflectiveToString.toDisplayString(this);
	}

	public final int getIndex() {
		return index;
	}

	public final void setStreamOffset(long value) {
		streamOffset = value;
	}
}

/*
 * Keeps a fixed pool of 97 row/column Cell objects, two 33-entry long tables and a set of scalar
 * counters behind plain accessors. The constructor fills every pool slot, so getNodes never yields
 * a null slot unless a caller stores one. getNodes, getWeights and getLengths hand out the live
 * arrays, so writes through them change this Model directly.
 */
package app.calendar.core;

import app.array2.ObjectUtil;
import css.values.Copyable;

public class Model {

	/**
	 * A row/column pair with value equality, copied field by field through copyTo.
	 */
	public static class Cell extends Copyable<Cell> {

		public int row;
		public int col;

		public Cell copy() {
			Cell out = new Cell();
			this.copyTo(out);
			return out;
		}

		@Override
		public Object copyObject() {
			return this.copy();
		}

		@Override
		public boolean equals(Object obj) {
			if (ObjectUtil.isSame(null, obj)) {
				return false;
			}
			if (ObjectUtil.isSame(this, obj)) {
				return true;
			}
			if (!(obj instanceof Cell)) {
				return false;
			}

			Cell other = (Cell) obj;
			// Only row and col take part in equality, so two distinct Cell objects at the same
			// position are equal.
			return other.row == this.row && other.col == this.col;
		}

		@Override
		public int hashCode() {
			// XOR hashing keeps equal cells on equal hashes, but swapped coordinates collide:
			// (1,2) and (2,1) both hash to 3.
			return this.row ^ this.col;
		}

		// copyable
		@Override
		public void copyTo(Object target) {
			// The cast throws ClassCastException when target is not a Cell.
			this.copyTo((Cell) target);
		}

		public void copyTo(Cell target) {
			target.row = this.row;
			target.col = this.col;
		}
	}

	private Cell[] nodes = new Cell[97];

	private long inLen;
	private long anchor;
	private long outLen;
	private long pivot;
	private int level;
	private long capacity;
	private int count;
	private long size;
	private long ratio;
	private long bitPos;
	/**
	 * Both tables have 33 entries, indexes 0 to 32, and start at 0.
	 */
	private long[] weights = new long[33];
	private long[] lengths = new long[33];

	public Model() {
		for (int i = 0; i < 97; i++) {
			this.nodes[i] = new Cell();
		}
	}

	public long getBitPos() {
		return bitPos;
	}

	public void setBitPos(long bitPos) {
		this.bitPos = bitPos;
	}

	public void setOutLen(long outLen) {
		this.outLen = outLen;
	}

	public long getOutLen() {
		return outLen;
	}

	public long getInLen() {
		return inLen;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setAnchor(long anchor) {
		this.anchor = anchor;
	}

	public long[] getLengths() {
		return lengths;
	}

	public int getLevel() {
		return level;
	}

	public long getSize() {
		return size;
	}

	public long getCapacity() {
		return capacity;
	}

	public void setCapacity(long capacity) {
		this.capacity = capacity;
	}

	public void setInLen(long inLen) {
		this.inLen = inLen;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getPivot() {
		return pivot;
	}

	public void setPivot(long pivot) {
		this.pivot = pivot;
	}

	public int getCount() {
		return count;
	}

	public long getAnchor() {
		return anchor;
	}

	public void setRatio(long ratio) {
		this.ratio = ratio;
	}

	public long getRatio() {
		return ratio;
	}

	public long[] getWeights() {
		return weights;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Cell[] getNodes() {
		return nodes;
	}

}

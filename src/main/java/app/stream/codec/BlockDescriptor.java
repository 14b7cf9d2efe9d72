/*
 * Holds a block's counts, bit depth, offset, size, pointer, flags, tile coding states and two band
 * regions in plain mutable fields, each with a getter and a setter. Nothing is checked or derived.
 * Callers fill it through the setters and read the values back. A new instance starts with zero
 * numbers and null references.
 */
package app.stream.codec;

import app.collections2.ResizableList;

public class BlockDescriptor {
	private int blockCount;
	private int sampleCount;
	private int bitDepth;
	private long offset;
	private int flags;
	/**
	 * Stored by reference: setEntries keeps the caller's list itself, so later changes to that
	 * list show through getEntries. The same holds for the header and table regions.
	 */
	private ResizableList<TileCodingState> entries;
	private BandRegion header;
	private long size;
	private long pointer;
	private BandRegion table;

	public BlockDescriptor() {

	}

	public void setOffset(long value) {
		this.offset = value;
	}

	public int getSampleCount() {
		return this.sampleCount;
	}

	public int getBlockCount() {
		return this.blockCount;
	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	public int getFlags() {
		return this.flags;
	}

	public void setEntries(ResizableList<TileCodingState> value) {
		this.entries = value;
	}

	public void setHeader(BandRegion value) {
		this.header = value;
	}

	public void setBitDepth(int value) {
		this.bitDepth = value;
	}

	public void setFlags(int value) {
		this.flags = value;
	}

	public long getOffset() {
		return offset;
	}

	public void setBlockCount(int value) {
		this.blockCount = value;
	}

	public void setPointer(long value) {
		this.pointer = value;
	}

	public ResizableList<TileCodingState> getEntries() {
		return entries;
	}

	public BandRegion getHeader() {
		return header;
	}

	public int getBitDepth() {
		return bitDepth;
	}

	public void setSize(long value) {
		this.size = value;
	}

	public long getSize() {
		return this.size;
	}

	public long getPointer() {
		return pointer;
	}

	public BandRegion getTable() {
		return table;
	}

	public void setTable(BandRegion value) {
		this.table = value;
	}
}

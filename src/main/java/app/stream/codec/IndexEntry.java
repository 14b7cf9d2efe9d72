/*
 * Index of one tile in a SceneHeader: the markers found in the tile as a growable BoneInfluence
 * array (count used slots out of capacity), the number of the tile part being read, and one
 * OffsetRange per tile part. CodestreamIo.addTileIndexEntry grows and fills the entries.
 */
package app.stream.codec;

import app.collections2.ResizableList;

public class IndexEntry {

	private int count;
	private long capacity;
	private long index;
	private BoneInfluence[] entries = null;
	private ResizableList<OffsetRange> ranges = null;

	public int getCount() {
		return this.count;
	}

	public void setCount( int count ) {
		this.count = count;
	}

	public long getCapacity() {
		return this.capacity;
	}

	public void setCapacity( long capacity ) {
		this.capacity = capacity;
	}

	public BoneInfluence[] getEntries() {
		return this.entries;
	}

	public void setEntries( BoneInfluence[] entries ) {
		this.entries = entries;
	}

	/** Returns the number of the tile part being read. */
	public long getIndex() {
		return this.index;
	}

	public ResizableList<OffsetRange> getRanges() {
		return this.ranges;
	}
	private long tileNumber;
	private long partCount;
	private long partCapacity;
	public void setTileNumber( long tileNumber ) {
		this.tileNumber = tileNumber;
	}
	/** Sets the number of the tile part being read. */
	public void setIndex( long index ) {
		this.index = index;
	}
	public void setPartCount( long partCount ) {
		this.partCount = partCount;
	}
	public long getPartCapacity() {
		return this.partCapacity;
	}
	public void setPartCapacity( long partCapacity ) {
		this.partCapacity = partCapacity;
	}
	public void setRanges( ResizableList<OffsetRange> ranges ) {
		this.ranges = ranges;
	}
}

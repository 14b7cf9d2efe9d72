/*
 * Holds scene header values (flags, count, version, size and position) plus a BoneInfluence array
 * and a list of IndexEntry nodes. Count is set on its own and is never derived from the entries
 * array or the node list. Both of those start null and are stored by reference when set.
 */
package app.stream.codec;

import app.collections2.ResizableList;

public class SceneHeader {

	private int flags;
	private int count;
	private long position;
	private int version;
	private long size;
	private BoneInfluence[] entries = null;
	private ResizableList<IndexEntry> nodes = null;

	public void setSize( long size ) {
		this.size = size;
	}

	public long getSize() {
		return this.size;
	}

	public int getCount() {
		return this.count;
	}

	public void setFlags( int flags ) {
		this.flags = flags;
	}

	public void setEntries( BoneInfluence[] entries ) {
		this.entries = entries;
	}

	public void setNodes( ResizableList<IndexEntry> nodes ) {
		this.nodes = nodes;
	}

	public void setVersion( int version ) {
		this.version = version;
	}

	public int getVersion() {
		return this.version;
	}

	public int getFlags() {
		return this.flags;
	}

	public void setPosition( long position ) {
		this.position = position;
	}

	public ResizableList<IndexEntry> getNodes() {
		return this.nodes;
	}

	public void setCount( int count ) {
		this.count = count;
	}

	public BoneInfluence[] getEntries() {
		return this.entries;
	}
}

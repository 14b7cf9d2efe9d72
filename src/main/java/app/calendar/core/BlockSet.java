/*
 * Builds and copies collections of Block objects plus a raw byte payload. fromInfos makes a new
 * set with one Block per BlockInfo. copyInto overwrites a destination's scalars, payload and block
 * array from a source.
 */
package app.calendar.core;

public class BlockSet {

	private long pageSize;
	private long dataLen;
	private long count;
	private long pageCount;
	private byte[] data;
	private long offset;
	private long capacity;
	private Block[] blocks;
	private int level;

	public static BlockSet fromInfos(long count, BlockInfo[] info, int level) {
		BlockSet set = new BlockSet();
		set.level = level;
		set.count = count;

		// count is cast to int for the array size, and info must hold at least count entries or
		// indexing fails with ArrayIndexOutOfBoundsException.
		Block[] b = new Block[(int) count];

		set.blocks = b;

		for (int i = 0; i < count; i++) {
			b[i] = new Block();
			b[i].setLeft(info[i].getLeft());
			b[i].setTop(info[i].getTop());
			b[i].setWidth(info[i].getWidth());
			b[i].setRight(info[i].getRight());
			b[i].setHeight(info[i].getHeight());
			b[i].setStride(info[i].getStride());
			b[i].setCols(info[i].getCols());
			b[i].setBottom(info[i].getBottom());
			b[i].setRows(info[i].getRows());
			b[i].setCols(info[i].getCols());
			b[i].setValues(new int[(int) (b[i].getWidth() * b[i].getRight())]);
		}
		return set;
	}

	public static void copyInto(BlockSet src, BlockSet dst) {
		dst.pageCount = src.pageCount;
		dst.pageSize = src.pageSize;
		dst.offset = src.offset;
		dst.capacity = src.capacity;

		// dst receives a new array of count slots holding the Block objects of src.
		dst.blocks = new Block[(int) src.count];
		if (src.blocks != null) {
			System.arraycopy(src.blocks, 0, dst.blocks, 0, (int) src.count);
		}
		dst.count = src.count;
		dst.level = src.level;
		dst.dataLen = src.dataLen;

		// With dataLen 0 or below, dst.data becomes null; otherwise the first dataLen bytes of src
		// data are copied, so src data must be at least that long.
		if (dst.dataLen > 0) {
			dst.data = new byte[(int) dst.dataLen];
			System.arraycopy(src.getData(), 0, dst.getData(), 0, (int) dst.dataLen);
		} else {
			dst.data = null;
		}
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getCount() {
		return count;
	}

	public byte[] getData() {
		return data;
	}

	public long getPageCount() {
		return pageCount;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getDataLen() {
		return dataLen;
	}

	public int getLevel() {
		return level;
	}

	public long getCapacity() {
		return capacity;
	}

	public long getOffset() {
		return offset;
	}

	public Block[] getBlocks() {
		return blocks;
	}

	public void setPageCount(long pageCount) {
		this.pageCount = pageCount;
	}

	public void setCapacity(long capacity) {
		this.capacity = capacity;
	}

}
